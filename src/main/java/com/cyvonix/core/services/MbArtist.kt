/*
 * A MusicBrainz artist decoded from JSON; the sort-name key is optional and defaults to null.
 */
package com.cyvonix.core.services

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MbArtist(
    val id: String,
    val name: String,
    @SerialName("sort-name") val sortName: String? = null
)
