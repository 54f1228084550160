/*
 * Checks three library rules under Robolectric: filtering artists by a query, ordering artist
 * names, and grouping in the recently played row. The first two call filterArtists and
 * ArtistNameComparator directly on hand-built lists. The third scans a written folder through the
 * view model's LibraryRepository and writes play_history.jsonl into the app's files directory.
 * loadLibraryLists then fills recentlyPlayedAlbums from that history. The artist picture comes
 * from a JSON file that StandInServer serves under the artistInfoBaseUrl setting.
 */
package com.cyvonix.app

import android.app.Application
import com.cyvonix.app.library.AlbumInfo
import com.cyvonix.app.library.ArtistInfo
import com.cyvonix.app.library.ArtistNameComparator
import com.cyvonix.app.library.LibraryRepository
import com.cyvonix.app.library.RecentlyPlayedItem
import com.cyvonix.app.ui.AppViewModel
import com.cyvonix.app.ui.filterArtists
import com.cyvonix.app.ui.loadLibraryLists
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LibraryRulesTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun album(id: Long, title: String) = AlbumInfo(id, title, null)

    @Test
    fun filterKeepsAllAlbumsOfAMatchingArtistAndOnlyMatchingAlbumsOtherwise() {
        val artists = listOf(
            ArtistInfo(1, "Alpha Band", listOf(album(1, "First Light"), album(2, "Second Wind"))),
            ArtistInfo(2, "Beta", listOf(album(3, "Light Years"), album(4, "Dark"))),
        )
        // A blank query returns the list unchanged. A query that matches an artist name keeps that
        // artist with all its albums; ALPHA matching Alpha Band shows that case is ignored.
        assertEquals(artists, filterArtists(artists, "   "))
        assertEquals(listOf(artists[0]), filterArtists(artists, "ALPHA"))
        // A query that matches only album titles keeps each artist with just those albums: light
        // keeps First Light and Light Years and drops Second Wind and Dark.
        assertEquals(
            listOf(artists[0].copy(albums = listOf(album(1, "First Light"))), artists[1].copy(albums = listOf(album(3, "Light Years")))),
            filterArtists(artists, "light")
        )
        // When neither an artist nor an album matches, the result is an empty list rather than
        // artists without albums.
        assertEquals(emptyList<ArtistInfo>(), filterArtists(artists, "zzz"))
    }

    @Test
    fun artistsSortByNameIgnoringCaseAndALeadingThe() {
        val repository = LibraryRepository(app)
        val names = listOf("charlie", "The Beta Trio", "Alpha", "the alpha").map { ArtistInfo(0, it, emptyList()) }
        val sorted = names.sortedWith(ArtistNameComparator(repository)).map { it.name }
        // Case and a leading The are ignored, so The Beta Trio sorts as Beta Trio, after both
        // alphas and before charlie.
        assertEquals(listOf("Alpha", "the alpha", "The Beta Trio", "charlie"), sorted)
    }

    @Test
    fun recentlyPlayedShowsAnArtistWithSeveralRecentAlbumsOnceWhenItHasAPicture() {
        val music = writeLibrary(tmp.newFolder("Music"))
        val data = tmp.newFolder("standin")
        File(data, "artists").mkdirs()
        // This record gives Alpha Band a thumbnail URL, which the expected ArtistGroupItem carries
        // as its picture.
        File(data, "artists/alpha.json").writeText(
            JSONObject().put("strArtist", "Alpha Band").put("strArtistThumb", "http://127.0.0.1/alpha.jpg").toString()
        )
        StandInServer(data).use { server ->
            val vm = AppViewModel(app)
            vm.settingsManager.artistInfoBaseUrl = server.baseUrl + "/audiodb"
            val uri = android.net.Uri.fromFile(music).toString()
            val library = runBlocking { vm.libraryRepository.getLibrary(uri) }
            // Maps each album title to its album and owning artist, so each history line can name
            // a real album id and artist.
            val albums = library.flatMap { a -> a.albums.map { it to a } }.associate { it.first.title to it }
            // playedAt counts up from 1000 per line, giving First Light 1000, Calm Waters 1001 and
            // Second Wind 1002, so Second Wind is the newest play.
            var time = 1_000L
            File(app.filesDir, "play_history.jsonl").writeText(
                listOf("First Light", "Calm Waters", "Second Wind").joinToString("\n") { title ->
                    val (album, artist) = albums.getValue(title)
                    JSONObject().put("trackId", album.id).put("title", "t").put("artist", artist.name).put("albumId", album.id)
                        .put("albumTitle", title).put("playedAt", time++).put("listenedMs", 1000).toString()
                }
            )
            runBlocking { loadLibraryLists(vm, uri) }
            // First Light and Second Wind both belong to Alpha Band and collapse into one group
            // item, listed before Calm Waters, which stays a single AlbumItem.
            assertEquals(
                listOf(
                    RecentlyPlayedItem.ArtistGroupItem("Alpha Band", "http://127.0.0.1/alpha.jpg"),
                    RecentlyPlayedItem.AlbumItem(albums.getValue("Calm Waters").first),
                ),
                vm.recentlyPlayedAlbums.value
            )
        }
    }
}
