package com.cyvonix.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.sourceInformation
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyvonix.app.library.AlbumInfo
import java.lang.invoke.MethodHandles
import org.jacoco.agent.rt.internal_4742761.Offline

/**
 * Item content for a lazy list that draws one horizontal row of recently played albums, with card
 * size taken from the screen width.
 */
class RecentAlbumsRow(
    private val screenWidth: Float,
    private val recentlyPlayedAlbums: State<List<AlbumInfo>>,
    private val onAlbumClick: (AlbumInfo) -> Unit,
    private val onArtistClick: (String) -> Unit
) : (LazyItemScope, Composer, Int) -> Unit {

    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // Shared coverage probe array; each index is set once its point is reached and is never
        // read in this class.
        val probes = RecentAlbumsRowProbes.get() as BooleanArray
        sourceInformation(composer, "C825@36000L5022,819@35627L5395:Components.kt#45ceou")
        probes[1] = true
        // The body may be skipped only when these masked bits equal 16 and the composer is
        // skipping; any other value makes the row compose.
        if ((changed and 0x51) != 16) {
            probes[2] = true
        } else {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                probes[26] = true
                probes[27] = true
                probes[34] = true
                return
            }
            probes[3] = true
        }
        probes[4] = true
        probes[5] = true
        // width of one album card in the row
        val cardWidth = (screenWidth - 72f) / 3.5f
        probes[6] = true
        probes[7] = true
        val listModifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)
        probes[8] = true
        probes[9] = true
        val contentPadding = PaddingValues(horizontal = 16.dp)
        probes[12] = true
        probes[13] = true
        val arrangement = Arrangement.spacedBy(16.dp)
        probes[10] = true
        probes[11] = true
        probes[14] = true
        composer.startReplaceGroup(-347133647)
        sourceInformation(composer, "CC(remember):Components.kt#9igjgp")
        // The row content is rebuilt when the State object, the card width or either callback
        // changes. A new list inside the same State is read each time the row content runs.
        val invalid = composer.changed(recentlyPlayedAlbums) or composer.changed(cardWidth) or composer.changed(onAlbumClick) or composer.changed(onArtistClick)
        probes[15] = true
        var content = composer.rememberedValue()
        probes[16] = true
        // Composer.Empty means nothing is stored yet, so the first composition always builds the
        // content.
        if (invalid || content === Composer.Empty) {
            if (invalid) {
                probes[17] = true
            } else {
                probes[18] = true
            }
            probes[19] = true
            content = { lazyRow: LazyListScope ->
                val rowProbes = RecentAlbumsRowProbes.get() as BooleanArray
                rowProbes[28] = true
                val items = recentlyPlayedAlbums.value
                val contentType: (AlbumInfo) -> Any? = { null }
                rowProbes[29] = true
                val size = items.size
                rowProbes[30] = true
                val itemContentType: (Int) -> Any? = { index -> contentType(items[index]) }
                rowProbes[31] = true
                val itemContent = composableLambdaInstance(
                    -632812321,
                    true,
                    RecentAlbumItemContent(items, cardWidth, onAlbumClick, onArtistClick)
                )
                rowProbes[32] = true
                lazyRow.items(size, null, itemContentType, itemContent)
                rowProbes[33] = true
            }
            probes[20] = true
            composer.updateRememberedValue(content)
            probes[21] = true
        } else {
            probes[22] = true
        }
        probes[23] = true
        // This must close the replace group before LazyRow composes, or the group structure no
        // longer matches.
        composer.endReplaceGroup()
        probes[24] = true
        // Both edges get 16dp of padding, and cards are 16dp apart.
        LazyDslKt.LazyRow(listModifier, null, contentPadding, false, arrangement, null, null, false, content as (LazyListScope) -> Unit, composer, 24966, 234)
        probes[25] = true
        probes[27] = true
        probes[34] = true
    }

    companion object {
        @JvmStatic
        fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray {
            return Offline.getProbes(7391058951694621436L, "com/cyvonix/app/ui/ComponentsKt\$LibrarySection\$4\$2\$3", 35)
        }
    }


    init {
        val probes = RecentAlbumsRowProbes.get() as BooleanArray
        probes[0] = true
    }
}
