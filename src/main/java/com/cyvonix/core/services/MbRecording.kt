/*
 * Serializable holder for a list of MbTag values, empty when absent.
 */
package com.cyvonix.core.services

import kotlinx.serialization.Serializable

@Serializable
data class MbRecording(val tags: List<MbTag> = emptyList())
