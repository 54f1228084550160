/*
 * Serializable track with a required title and an optional length that decodes as null when
 * absent.
 */
package com.cyvonix.core.services

import kotlinx.serialization.Serializable

@Serializable
data class MbDirectTrack(
    val title:  String,
    val length: Int? = null
)
