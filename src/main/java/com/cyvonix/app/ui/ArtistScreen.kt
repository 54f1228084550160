package com.cyvonix.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cyvonix.app.ui.theme.Primary

/** An artist: picture, biography and albums; the title fades into the top bar as the page scrolls. */
@Composable
fun ArtistScreen(viewModel: AppViewModel, onViewTracks: (Long, String) -> Unit, onBack: () -> Unit) {
    val artist = viewModel.selectedArtist.collectAsState()
    val thumbnail = viewModel.selectedArtistThumbnail.collectAsState()
    val bio = viewModel.selectedArtistBio.collectAsState()
    val listState = rememberLazyListState()
    val topBarAlpha = remember {
        derivedStateOf { if (listState.firstVisibleItemIndex > 0) 1f else (listState.firstVisibleItemScrollOffset / 600f).coerceIn(0f, 1f) }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { ArtistTopBarTitle(artist, topBarAlpha)() },
                navigationIcon = { IconButton(onClick = onBack, content = ArtistScreenSingletons.backIcon) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background.copy(alpha = topBarAlpha.value))
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { artist.value?.let(viewModel::shuffleAndPlayArtist) },
                containerColor = Primary,
                content = ArtistScreenSingletons.shufflePlayIcon
            )
        }
    ) { padding ->
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize().padding(bottom = padding.calculateBottomPadding())) {
            item {
                AsyncImage(
                    model = thumbnail.value,
                    contentDescription = artist.value?.name,
                    modifier = Modifier.fillMaxWidth().aspectRatio(1f),
                    placeholder = ColorPainter(Color(0xFF141414)),
                    error = ColorPainter(Color(0xFF141414)),
                    contentScale = ContentScale.Crop
                )
            }
            if (bio.value != null) item { ArtistBioCardItem(bio)(this) }
            items(artist.value?.albums.orEmpty(), key = { it.id }) { album ->
                Row(
                    modifier = Modifier.fillMaxWidth().clickable(onClick = ArtistAlbumClick(onViewTracks, album))
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AsyncImage(
                        model = album.artUri,
                        contentDescription = null,
                        modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp)),
                        placeholder = ColorPainter(Color(0xFF141414)),
                        error = ColorPainter(Color(0xFF141414)),
                        contentScale = ContentScale.Crop
                    )
                    Text(album.title, modifier = Modifier.padding(start = 16.dp), style = MaterialTheme.typography.titleMedium)
                }
            }
        }
    }
}
