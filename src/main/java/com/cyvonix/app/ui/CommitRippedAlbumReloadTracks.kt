// Extends the standard library's internal coroutine base class.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.cyvonix.app.ui

import com.cyvonix.app.library.AlbumInfo
import com.cyvonix.app.library.ArtistInfo

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import kotlinx.coroutines.CoroutineScope

/** Block run by AppViewModel.commitRippedAlbum that reloads the tracks of the found album. */
class CommitRippedAlbumReloadTracks(
    val viewModel: AppViewModel,
    val foundAlbum: AlbumInfo,
    val newArtists: List<*>,
    continuation: Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * Label 0 means not yet started and 1 means resumed after reloadTracksInternal suspended; any
     * other value throws.
     */
    var label: Int = 0

    /**
     * create carries viewModel, foundAlbum and newArtists into the new instance, so repeated
     * invocations never share progress through label.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        CommitRippedAlbumReloadTracks(viewModel, foundAlbum, newArtists, completion as Continuation<Any?>) as Continuation<Unit>

    /**
     * Each invoke starts a fresh copy, made by create, with a successful Unit result.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? =
        (create(scope, continuation) as CommitRippedAlbumReloadTracks).invokeSuspend(Result.success(Unit))
    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.throwOnFailure()
                // Label is set to 1 before the call so that, if reloadTracksInternal suspends and
                // later resumes this block, invokeSuspend takes the resume branch instead of
                // starting the reload again.
                label = 1
                // This block is passed as the continuation, so a suspension resumes at label 1
                val reload = viewModel::reloadTracksInternal as (Long, List<ArtistInfo>, Continuation<Any?>) -> Any?
                if (reload(foundAlbum.id, newArtists as List<ArtistInfo>, this) === COROUTINE_SUSPENDED) {
                    // The suspension marker is passed up unchanged; the outcome arrives later
                    // through resume, at label 1.
                    return COROUTINE_SUSPENDED
                }
            }
            // On resume, a failure from reloadTracksInternal is rethrown here, and a success falls
            // through to the final return.
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached whether the reload finished at once or after resuming; its own result is
        // discarded.
        return Unit
    }
}
