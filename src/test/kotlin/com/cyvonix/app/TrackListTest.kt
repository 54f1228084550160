/*
 * Drives the app under Robolectric through the album track list, the View Tags screen and the
 * artist screen, on a library written into a temporary folder. Each test stores the folder's file
 * Uri in SettingsManager before starting the host, then waits for the home status label before
 * tapping. The artist test also serves a biography from a StandInServer whose address is saved as
 * the artist-info base URL before the app starts.
 */
package com.cyvonix.app

import com.cyvonix.core.utils.SettingsManager
import org.json.JSONObject
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TrackListTest {
    @get:Rule val tmp = TemporaryFolder()

    /** The app started on a library folder that is already chosen, with the home screen filled. */
    private fun startOnLibrary(): AppHost {
        val music = writeLibrary(tmp.newFolder("Music"))
        SettingsManager(RuntimeEnvironment.getApplication()).outputFolderUri = android.net.Uri.fromFile(music).toString()
        return AppHost().apply { waitUntil { text("status_label") != "" } }
    }

    @Test
    fun openingAnAlbumShowsItsTracksByDiscAndTheArtistsOtherAlbums() {
        val host = startOnLibrary()
        host.tap("Calm Waters")
        host.waitUntil { host.find("Ripple") != null }
        // Calm Waters is expected under two disc headings, while First Light, checked below, shows
        // none.
        assertNotNull(host.find("Disk One"))
        assertNotNull(host.find("Disk Two"))
        assertNotNull(host.find("2 tracks"))
        host.tap("Back")
        host.tap("First Light")
        host.waitUntil { host.find("Noon") != null }
        assertNull(host.find("Disk One"))
        assertNotNull(host.find("Other albums by Alpha Band"))
        host.tap("Second Wind")
        host.waitUntil { host.find("Gale") != null }
    }

    @Test
    fun viewTagsShowsTheTrackFileAndItsTags() {
        val host = startOnLibrary()
        host.tap("First Light")
        host.waitUntil { host.find("Dawn") != null }
        host.tap("More options")
        host.tap("View Tags")
        host.waitUntil { host.find("Track Tags") != null }
        // The screen is expected to show the track file's full path under the temporary root.
        assertNotNull(host.find(File(tmp.root, "Music/Alpha Band/First Light/02.flac").path))
        assertNotNull(host.find("TITLE"))
        assertTrue(host.isVisible("Noon"))
    }

    @Test
    fun artistScreenShowsBioAndOpensAnAlbumInTheTrackListBelow() {
        val data = tmp.newFolder("standin")
        File(data, "artists").mkdirs()
        // Twenty repeats make the biography long enough that the screen offers Read more.
        val bio = "Alpha Band began in a garage. ".repeat(20)
        File(data, "artists/alpha.json").writeText(JSONObject().put("strArtist", "Alpha Band").put("strBiographyEN", bio).toString())
        StandInServer(data).use { server ->
            SettingsManager(RuntimeEnvironment.getApplication()).artistInfoBaseUrl = server.baseUrl + "/audiodb"
            val host = startOnLibrary()
            host.tap("First Light")
            host.waitUntil { host.find("Dawn") != null }
            host.tap("Alpha Band")
            host.waitUntil { host.find("Read more") != null }
            host.tap("Read more")
            host.tap("Read less")
            host.tap("Second Wind")
            host.waitUntil { host.find("Gale") != null }
            // Back leaves the artist screen; the status label marks the home screen.
            host.tap("Back")
            assertNotNull(host.find("status_label"))
        }
    }
}
