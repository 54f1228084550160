// Extends the standard library's internal coroutine base class.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.cyvonix.app.ui

import com.cyvonix.app.library.ArtistInfo
import com.cyvonix.core.output.TrackInfo

import kotlin.coroutines.Continuation

/** Finds the album of the current track among the albums of all artists. */
class FindCurrentAlbum(
    continuation: Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(3, continuation), Function3<List<ArtistInfo>, TrackInfo?, Continuation<Any?>, Any?> {

    /**
     * invokeSuspend receives only a result, so each call builds a new instance and stores the two
     * arguments in fields first.
     */
    override fun invoke(
        artists: List<ArtistInfo>,
        track: TrackInfo?,
        continuation: Continuation<Any?>,
    ): Any? {
        val instance = FindCurrentAlbum(continuation)
        instance.artists = artists
        instance.track = track
        return instance.invokeSuspend(Result.success(Unit))
    }

    /**
     * invoke sets these fields before invokeSuspend runs; the !! on artists depends on that order.
     */
    var artists: List<ArtistInfo>? = null
    var track: TrackInfo? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.throwOnFailure()
                val artists = artists!!
                val track = track
                // A null track or an albumId of -1L means no album, and null is returned without
                // searching.
                return if (track != null && track.albumId != -1L) {
                    // Albums of all artists are flattened in artist order and the first with a
                    // matching id wins; for example, albumId 42 returns the first album with id
                    // 42, or null if none has it.
                    artists.flatMap { it.albums }.find { it.id == track.albumId }
                } else null
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
