/*
 * Serializable holder of one front flag, which decodes as false when the key is missing.
 */
package com.cyvonix.core.services

import kotlinx.serialization.Serializable

@Serializable
data class MbCoverArtArchive(
    val front: Boolean = false
)
