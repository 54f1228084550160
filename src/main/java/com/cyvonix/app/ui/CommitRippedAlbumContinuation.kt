// Extends the standard library's internal coroutine base class.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.cyvonix.app.ui

import kotlin.coroutines.Continuation

/** Continuation holding the suspended state of AppViewModel.commitRippedAlbum. */
class CommitRippedAlbumContinuation(
    val viewModel: AppViewModel,
    continuation: Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(continuation) {
    /**
     * These fields keep commitRippedAlbum's local values across suspension points so they can be
     * restored when it resumes.
     */
    var intSpill0: Int = 0
    var intSpill1: Int = 0
    var spill0: Any? = null
    var spill1: Any? = null
    var spill2: Any? = null
    var spill3: Any? = null
    /**
     * The suspension point reached so far. Its sign bit is set on every resume.
     */
    var label: Int = 0
    var result: Result<Any?> = Result.success(null)

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells commitRippedAlbum to resume from this continuation
        label = label or Int.MIN_VALUE
        // This object is passed as the continuation, so the call continues the suspended run
        // rather than starting a new one.
        return (viewModel::commitRippedAlbum as (Any?, Any?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
