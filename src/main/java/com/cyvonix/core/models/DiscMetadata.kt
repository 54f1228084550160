package com.cyvonix.core.models

/** What MusicBrainz knows of a disc; trackTitles follow the TOC order and a blank mbReleaseId means unknown. */
data class DiscMetadata(
    val artistName: String,
    val albumTitle: String,
    val trackTitles: List<String>,
    val mbReleaseId: String,
)
