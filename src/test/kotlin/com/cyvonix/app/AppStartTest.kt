/*
 * Starts the app and checks that the home top bar shows Settings and that the status line is
 * empty.
 */
package com.cyvonix.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startShowsHomeTopBarWithEmptyStatusLine() {
        val host = AppHost()
        assertNotNull(host.find("Settings"))
        val status = host.find("status_label")!!
        // The status node's text parts, joined, must be the empty string, not missing.
        assertEquals("", status.config.getOrNull(SemanticsProperties.Text)!!.joinToString { it.text })
    }
}
