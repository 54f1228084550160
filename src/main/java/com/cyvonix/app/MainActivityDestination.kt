/*
 * Builds the app's main screen from the activity's appViewModel. Three lifecycle-aware state flows
 * feed it: the rip banner state, the artist list and the track count. Album and artist totals are
 * derived from the artist list on each recomposition and shown as a summary in the top bar. A
 * device list and a library section sit in one column below. Taps set the view model's selection
 * before navigating by route name to "track_list" or "artist".
 */
package com.cyvonix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvonix.app.ui.DeviceList
import com.cyvonix.app.ui.LibrarySection

/**
 * Invoked as a function with the navigation callback's scope and back stack entry, neither of
 * which the body reads.
 */
class MainActivityDestination(
    private val activity: MainActivity,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Collection pauses while the lifecycle is below STARTED, and each new value recomposes
        // this screen.
        val bannerState by activity.appViewModel.ripBannerState.collectAsStateWithLifecycle()
        val artists by activity.appViewModel.artists.collectAsStateWithLifecycle()
        val totalTracks by activity.appViewModel.totalTracks.collectAsStateWithLifecycle()

        val totalArtists = artists.size
        // The album total is the sum of each artist's album count, so two artists with 3 and 1
        // albums give 4.
        var totalAlbums = 0
        for (artist in artists) { totalAlbums += artist.albums.size }
        
        val albumsText = if (totalAlbums == 1) "1 Album" else "$totalAlbums Albums"
        val artistsText = if (totalArtists == 1) "1 Artist" else "$totalArtists Artists"
        val tracksText = if (totalTracks == 1) "1 Track" else "$totalTracks Tracks"
        // With 2 albums by 1 artist and 15 tracks this gives "2 Albums • 1 Artist • 15 Tracks".
        // With no albums the status is empty, even if tracks are counted.
        val statusText = if (totalAlbums > 0) "$albumsText • $artistsText • $tracksText" else ""

        Scaffold(
            modifier = Modifier
                .fillMaxSize(),
            topBar = { TopBar(statusText, navController) },
            contentWindowInsets = ScaffoldDefaults.contentWindowInsets.exclude(WindowInsets.navigationBars)
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DeviceList(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 16.dp),
                    viewModel = activity.appViewModel,
                    ripState = bannerState,
                    onNavigateToQueue = { navController.navigate("track_list") },
                    onClickBanner = { navController.navigate("track_list") }
                )

                LibrarySection(
                    viewModel = activity.appViewModel,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    onAlbumClick = { album ->
                        activity.appViewModel.selectAlbum(album.id, album.title)
                        navController.navigate("track_list")
                    },
                    onArtistClick = { artistName ->
                        activity.appViewModel.selectArtist(artistName)
                        navController.navigate("artist")
                    }
                )
            }
        }
    }
}
