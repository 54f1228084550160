/*
 * Passes debug, warning and error messages unchanged to android.util.Log under the caller's tag.
 */
package com.cyvonix.core.utils

import android.util.Log

/** The app's log, on android.util.Log. */
object AppLogger {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
