package com.cyvonix.app.ui

import android.content.Intent

/**
 * Must be called from a coroutine, since emit may suspend.
 */
internal suspend fun AppViewModel.shareRipInfo(intent: Intent) {
    _shareIntent.emit(intent)
}
