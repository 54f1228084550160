package com.cyvonix.app

import kotlinx.coroutines.CoroutineScope

/**
 * Usable wherever a suspend CoroutineScope block is expected; the scope argument is ignored.
 */
class ShareIntentLambda(
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    // The shared flow never completes, so this collects for as long as the scope lives.
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        activity.appViewModel.shareIntent.collect(ShareIntentCollector(activity))
    }
}
