/*
 * Reads a track's audio file with jaudiotagger and publishes its path and field (id, text) pairs
 * as the tags view state. Only Vorbis comment fields are collected, whether embedded in FLAC or
 * standalone; any other tag type yields an empty list. A missing path or file returns without
 * touching the state.
 */
package com.cyvonix.app.ui

import com.cyvonix.core.output.TrackInfo
import java.io.File
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.flac.FlacTag
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTag

suspend fun loadTagsForTrack(viewModel: AppViewModel, track: TrackInfo) {
    val path = track.dataPath ?: return

    val file = File(path)
    if (!file.exists()) return

    try {
        val audioFile = AudioFileIO.read(file)
        val tag = audioFile.tag
        val fields = mutableListOf<Pair<String, String>>()

        // A FLAC tag holds its Vorbis comment in a wrapped tag, which may be absent.
        if (tag is FlacTag && tag.vorbisCommentTag != null) {
            for (field in tag.vorbisCommentTag.fields) {
                fields.add(field.id to field.toString())
            }
        } else if (tag is VorbisCommentTag) {
            for (field in tag.fields) {
                fields.add(field.id to field.toString())
            }
        }

        viewModel._tagsViewState.value = AppViewModel.TagsViewState(path, fields)
    } catch (e: Exception) {
        // Read failures are only printed, and the previous view state is kept.
        e.printStackTrace()
    }
}
