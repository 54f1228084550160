/*
 * Serializable tag holding a name and an optional count, which defaults to null.
 */
package com.cyvonix.core.services

import kotlinx.serialization.Serializable

@Serializable
data class MbTag(
    val name: String,
    val count: Int? = null
)
