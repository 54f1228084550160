/*
 * Draws one album's track list from AppViewModel flows. TrackListScreen collects those flows as
 * State, derives a header fade and its complementary top bar fade from the list's scroll, and
 * fills a LazyColumn with the album header, a header per disc when there are several, one TrackRow
 * per track, the artist's other albums and a spacer. Two sheets sit outside the list: the rip
 * detail, opened by setting selectedRipDetail, and the tags sheet, shown while tagsViewState holds
 * a value. TrackRow shows RipStatusIcon only for tracks with a rip state, and ripStatusColor gives
 * the detail sheet the same status colour.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyvonix.app.library.AlbumInfo
import com.cyvonix.app.library.RecentlyPlayedItem
import com.cyvonix.app.ui.theme.Primary
import com.cyvonix.app.usb.RipStatus
import com.cyvonix.app.usb.TrackRipState
import com.cyvonix.core.output.TrackInfo

/** An album's tracks under its header, by disc, with the artist's other albums below. */
@Composable
fun TrackListScreen(viewModel: AppViewModel, onViewInfo: (Int) -> Unit, onViewArtist: (String) -> Unit, onBack: () -> Unit) {
    // Several of these go on to AlbumHeaderItem and navigateBackEffect as State objects rather
    // than values, so those callees read the current value themselves.
    val viewState = viewModel.trackListViewState.collectAsState()
    val ripStates = viewModel.ripStates.collectAsState()
    val isPlaying = viewModel.isPlaying.collectAsState()
    val currentMediaId = viewModel.currentMediaId.collectAsState()
    val isRipping = viewModel.isRipping.collectAsState()
    val awaitingEjectToCommit = viewModel.awaitingEjectToCommit.collectAsState()
    val tagsViewState = viewModel.tagsViewState.collectAsState()
    val listState = rememberLazyListState()
    // Null means no rip detail sheet. Otherwise it holds the track and the rip state seen when the
    // detail was opened, which the sheet falls back to when the live map has no entry.
    val selectedRipDetail = remember { mutableStateOf<Pair<TrackInfo, TrackRipState>?>(null) }
    val context = LocalContext.current
    // This is the starting background colour, kept until extractDominantColor writes the cover's
    // colour. Only isExtracting is keyed on the cover URL, so this value survives a change of
    // cover.
    val dominantColor = remember { mutableStateOf(Color(0xFF141414)) }
    // The header fades out over its first 600 px of scroll while the top bar title fades in.
    val albumHeaderAlpha = remember {
        // Example: on the first item with an offset of 300 px the alpha is 1 - 300/600 = 0.5. At
        // 900 px it would be -0.5 and is clamped to 0. Once any later item is first visible, it is
        // 0 outright.
        derivedStateOf { if (listState.firstVisibleItemIndex > 0) 0f else (1f - listState.firstVisibleItemScrollOffset / 600f).coerceIn(0f, 1f) }
    }
    // This is always the complement of the header alpha, so at 0.5 both are half faded. The top
    // bar's container colour uses it as its alpha.
    val topBarAlpha = remember { derivedStateOf { 1f - albumHeaderAlpha.value } }
    val state = viewState.value
    val driveStatus = viewModel.driveStatus.collectAsState()
    // The disc's screen leaves once the disc is gone; the mode is remembered from the last state shown.
    val wasCdMode = remember { mutableStateOf(false) }
    // This is written on every composition that has a state, so a null state keeps the last known
    // mode rather than resetting it to false.
    if (state != null) wasCdMode.value = state.isCdMode
    // The effect restarts whenever the drive status or the view state changes. wasCdMode and
    // isRipping are passed as values read at launch, while the other State arguments are read
    // whenever the helper looks at them.
    LaunchedEffect(driveStatus.value, state) {
        navigateBackEffect(wasCdMode.value, isRipping.value, onBack, driveStatus, viewState, awaitingEjectToCommit)
    }
    // Keyed on the cover URL, so a new cover recreates the flag as true before its extraction
    // runs.
    val isExtracting = remember(state?.coverArtUrl) { mutableStateOf(true) }
    // A changed URL cancels the running extraction and starts a new one. With no state yet,
    // nothing is extracted and the starting colour stays.
    LaunchedEffect(state?.coverArtUrl) {
        if (state != null) extractDominantColor(state, context, isExtracting, dominantColor)
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { if (state != null) TrackListTopBarTitle(state, topBarAlpha)() },
                navigationIcon = { TrackListNavigationIcon(onBack)() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background.copy(alpha = topBarAlpha.value))
            )
        }
    ) { padding ->
        if (state == null) return@Scaffold
        // Tracks without a disc number count as disc 1, and the sorted map orders discs ascending.
        // For example, disc numbers null, 2, 1 give disc 1 with two tracks, then disc 2, each
        // keeping the order of state.tracks.
        val discs = state.tracks.groupBy { it.discNumber ?: 1 }.toSortedMap()
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize().padding(padding)) {
            item {
                // The helper returns an item lambda, which is invoked here with the item scope.
                AlbumHeaderItem(
                    state, ripStates, isPlaying, currentMediaId, albumHeaderAlpha, isRipping.value,
                    MaterialTheme.colorScheme.outlineVariant, awaitingEjectToCommit, dominantColor, viewModel, onViewArtist
                )(this)
            }
            for ((disc, tracks) in discs) {
                // Disc headers appear only for albums with more than one disc.
                if (discs.size > 1) item { with(DiscHeaderItem(disc)) { Content() } }
                // Keys must be unique across the whole LazyColumn, so track ids must not repeat
                // across discs. Compose throws on a duplicate key.
                items(tracks, key = { it.id }) { track ->
                    val ripState = if (state.isCdMode) ripStates.value[track.trackNumber.toString()] else null
                    // The index is the track's position in the whole album, not in its disc, found
                    // by indexOf, which returns the first equal element. The trailing lambda is
                    // the row's onShare, which opens the track info.
                    TrackRow(state, viewModel, track, state.tracks.indexOf(track), ripState, ShowRipDetail(ripState, track, selectedRipDetail)) { onViewInfo(track.trackNumber) }
                }
            }
            // The other albums item is left out when there are none.
            if (state.otherAlbums.isNotEmpty()) item { TrackListOtherAlbumsItem(state, viewModel, listState)(this) }
            item(content = BottomNavInsetSpacer)
        }
    }
    // shownState is the rip state captured when the sheet was opened.
    selectedRipDetail.value?.let { (track, shownState) ->
        val detailRipState = ripStates.value[track.trackNumber.toString()] ?: shownState
        // Dismissing clears the selection, which removes the sheet on the next composition.
        ModalBottomSheet(onDismissRequest = { selectedRipDetail.value = null }) {
            Column(modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 32.dp)) {
                Text(track.title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(horizontal = 8.dp))
                // The status text uses the same colour function as the list icons.
                TrackStatusContent(detailRipState, ripStatusColor(detailRipState.status))()
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(top = 16.dp)) {
                    // Rescanning does not close the sheet, so the live rip state above can show
                    // the new result.
                    Button(onClick = { viewModel.rescanTrack(track.trackNumber) }, content = RescanButtonContent)
                    // This button opens the track info, as the row's onShare does.
                    OutlinedButton(onClick = { onViewInfo(track.trackNumber) }, content = ShareButtonContent)
                }
            }
        }
    }
    // The sheet stays while tagsViewState holds a value. Dismissing only calls clearTags, so the
    // sheet closes when the view model clears that state.
    if (tagsViewState.value != null) {
        ModalBottomSheet(onDismissRequest = { viewModel.clearTags() }) {
            with(TagsSheetContent(tagsViewState)) { invoke() }
        }
    }
}

/** One track: number, title and length; tapping plays the album from it, ⋮ opens the track menu. */
@Composable
private fun LazyItemScope.TrackRow(
    state: TrackListViewState,
    viewModel: AppViewModel,
    track: TrackInfo,
    globalIndex: Int,
    ripState: TrackRipState?,
    onShowDetail: () -> Unit,
    onShare: () -> Unit
) {
    // Remembered inside the lazy item, so an open menu is forgotten once the row leaves
    // composition while scrolling.
    val showMenu = remember { mutableStateOf(false) }
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = PlayTrackAction(state, viewModel, globalIndex))
            .padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed 32 dp number column keeps titles aligned across one- and two-digit track
        // numbers.
        Text(track.trackNumber.toString(), modifier = Modifier.width(32.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Column(modifier = Modifier.weight(1f)) {
            Text(track.title, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
            Text(
                "%d:%02d".format(track.duration / 60000, track.duration / 1000 % 60),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        if (track.isAccurateRipVerified) VerifiedIcon(track.title)
        // ripState is non-null only for CD-mode tracks with an entry in the rip map.
        if (ripState != null) RipStatusIcon(ripState, onShowDetail, onShare)
        // The Box anchors the dropdown to the menu button.
        Box {
            IconButton(onClick = OpenTrackMenu(showMenu), content = MoreOptionsIcon)
            DropdownMenu(expanded = showMenu.value, onDismissRequest = CloseTrackMenu(showMenu)) {
                TrackMenuContent(viewModel, track, showMenu)(this)
            }
        }
    }
}

/**
 * A CD track's rip: progress while it waits or rips, then its AccurateRip result; tapping the result opens the rip
 * detail, and a long press on a warning or error shares it.
 */
@Composable
private fun RipStatusIcon(ripState: TrackRipState, onShowDetail: () -> Unit, onShare: () -> Unit) {
    // Cancelled counts as a problem along with warnings and errors, so it too can be shared.
    val problem = ripState.status == RipStatus.WARNING || ripState.status == RipStatus.ERROR || ripState.status == RipStatus.CANCELLED
    // A null onLongClick leaves no long-press action, so only problem states can be shared this
    // way. A tap always opens the detail.
    Box(modifier = Modifier.padding(horizontal = 4.dp).combinedClickable(onLongClick = if (problem) onShare else null, onClick = onShowDetail)) {
        when (ripState.status) {
            // Both waiting and ripping show a determinate ring driven by RipProgress.
            RipStatus.PENDING, RipStatus.RIPPING -> CircularProgressIndicator(progress = RipProgress(ripState), modifier = Modifier.size(32.dp))
            RipStatus.SUCCESS -> RipSuccessIcon.content()
            RipStatus.WARNING -> RipWarningIcon.content()
            RipStatus.UNVERIFIED -> RipUnverifiedIcon.content()
            // Error and cancelled share one icon.
            RipStatus.ERROR, RipStatus.CANCELLED -> RipErrorIcon.content()
        }
    }
}

/** The colour of a rip status, as its icon has it. */
private fun ripStatusColor(status: RipStatus): Color = when (status) {
    // PENDING, RIPPING and UNVERIFIED fall to the else branch and get half-transparent white.
    // Error and cancelled share one colour.
    RipStatus.SUCCESS -> Primary
    RipStatus.WARNING -> Color(0xFFFFC107)
    RipStatus.ERROR, RipStatus.CANCELLED -> Color(0xFFF44336)
    else -> Color.White.copy(alpha = 0.5f)
}

/** A card of "Other albums by": cover and title; tapping loads that album in this track list. */
fun TrackListOtherAlbumsItemContent(
    albums: List<AlbumInfo>,
    albumWidth: Dp,
    viewModel: AppViewModel,
    listState: LazyListState,
    state: TrackListViewState
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val scope = rememberCoroutineScope()
    LibraryItemContent(albums.map { RecentlyPlayedItem.AlbumItem(it) }, albumWidth, { AlbumSelectAction(scope, viewModel, it.album, listState)() }, {})(this, index)
}
