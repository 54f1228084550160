/*
 * Serializable pairing of a required MbArtist with an optional name and joinphrase, which decode
 * as null when absent.
 */
package com.cyvonix.core.services

import kotlinx.serialization.Serializable

@Serializable
data class MbArtistCredit(
    val name:       String? = null,
    val joinphrase: String? = null,
    val artist:     MbArtist
)
