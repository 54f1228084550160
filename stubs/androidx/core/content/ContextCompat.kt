// Stand-in for androidx.core.content.ContextCompat (not served for the JVM): forwards to the Context methods.
package androidx.core.content

import android.content.Context
import android.content.Intent

object ContextCompat {
    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int = context.checkSelfPermission(permission)

    @JvmStatic
    fun startForegroundService(context: Context, intent: Intent) {
        context.startForegroundService(intent)
    }
}
