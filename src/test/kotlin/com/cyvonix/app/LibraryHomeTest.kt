/*
 * Runs the app through AppHost with a library folder as the picker's answer. The test picks that
 * folder in Settings and goes back home. Once the status label has text, it must show the library
 * counts and an album title.
 */
package com.cyvonix.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryHomeTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun folderChosenInSettingsFillsTheHomeScreen() {
        val music = writeLibrary(tmp.newFolder("Music"))
        val host = AppHost(pickerFolder = music)
        host.tap("Settings")
        host.tap("Browse")
        assertNotNull(host.find("Music"))
        host.tap("Back")
        // The label starts empty, so the test polls until it has text before comparing it.
        host.waitUntil { host.text("status_label") != "" }
        assertEquals("3 Albums • 2 Artists • 5 Tracks", host.text("status_label"))
        assertNotNull(host.find("Second Wind"))
    }
}
