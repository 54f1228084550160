package com.cyvonix.app

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector

/** Shows each shared intent in the Android share sheet. */
class ShareIntentCollector(private val activity: MainActivity) : FlowCollector<Intent> {
    override suspend fun emit(value: Intent) {
        activity.startActivity(Intent.createChooser(value, null))
    }
}
