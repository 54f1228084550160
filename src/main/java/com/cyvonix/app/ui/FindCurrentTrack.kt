// Extends the standard library's internal coroutine base class.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.cyvonix.app.ui

import com.cyvonix.core.output.TrackInfo

import kotlin.coroutines.Continuation

/** Finds the track whose id matches the current media id. */
class FindCurrentTrack(
    continuation: Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(3, continuation), Function3<List<TrackInfo>, String?, Continuation<Any?>, Any?> {

    /**
     * Each call builds a new instance and copies the arguments into fields, because invokeSuspend
     * takes only a result.
     */
    override fun invoke(
        tracks: List<TrackInfo>,
        mediaId: String?,
        continuation: Continuation<Any?>,
    ): Any? {
        val instance = FindCurrentTrack(continuation)
        instance.tracks = tracks
        instance.mediaId = mediaId
        return instance.invokeSuspend(Result.success(Unit))
    }

    /**
     * Set by invoke just before invokeSuspend, which relies on this with !!.
     */
    var tracks: List<TrackInfo>? = null
    var mediaId: String? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.throwOnFailure()
                val tracks = tracks!!
                val mediaId = mediaId
                // Ids are compared by their string form, so an id whose toString is "17" matches
                // only the mediaId "17"; a null mediaId returns null without scanning, and the
                // first match wins if ids repeat.
                return if (mediaId != null) tracks.find { it.id.toString() == mediaId } else null
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
