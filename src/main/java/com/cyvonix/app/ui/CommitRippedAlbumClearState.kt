// Extends the standard library's internal coroutine base class.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.cyvonix.app.ui

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope

/** Block run by AppViewModel.commitRippedAlbum that resets a flag of the track list state. */
class CommitRippedAlbumClearState(
    val viewModel: AppViewModel,
    continuation: Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        CommitRippedAlbumClearState(viewModel, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? =
        (create(scope, continuation) as CommitRippedAlbumClearState).invokeSuspend(Result.success(Unit))
    /**
     * This block never suspends, so it returns Unit directly. A label other than 0 means it was
     * resumed without being invoked.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.throwOnFailure()
                // copy changes only isCdMode and keeps every other field. A null state stays
                // null rather than being created.
                viewModel._trackListViewState.value =
                    viewModel._trackListViewState.value?.copy(
                        isCdMode = false
                    )
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
