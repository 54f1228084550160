// Extends the standard library's internal coroutine base class.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.cyvonix.app.ui

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope

/** Block run by AppViewModel.commitRippedAlbum that reloads the library. */
class CommitRippedAlbumLoadLibrary(
    val viewModel: AppViewModel,
    continuation: Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * Only label 0 is valid because this block never suspends, and any other value makes
     * invokeSuspend throw.
     */
    var label: Int = 0

    /**
     * create copies only viewModel into a new instance, so each run starts with its own label of
     * 0.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        CommitRippedAlbumLoadLibrary(viewModel, completion as Continuation<Any?>) as Continuation<Unit>

    /**
     * invoke never runs this instance itself; it builds a fresh one through create and starts it
     * at once with a successful Unit result.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? =
        (create(scope, continuation) as CommitRippedAlbumLoadLibrary).invokeSuspend(Result.success(Unit))
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                // A failure handed in as the starting result is rethrown before the library is
                // touched.
                result.throwOnFailure()
                // loadLibrary is a plain call, so the block completes as soon as it returns, and
                // returning Unit tells the caller it finished without suspending.
                viewModel.loadLibrary()
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
