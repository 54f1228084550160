/*
 * Serializable track with a required title, plus an optional string number and a nested recording.
 */
package com.cyvonix.core.services

import kotlinx.serialization.Serializable

@Serializable
data class MbTrack(
    val title: String,
    val number: String? = null,
    val recording: MbRecording? = null
)
