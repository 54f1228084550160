/*
 * Saves the home screen's three rows (recently played, rediscover, latest ripped) as one JSON
 * object in home_rows.json in the app's files directory, and reads them back. Each save overwrites
 * the whole file. Loading rebuilds the items from the same keys that saving writes, so the two
 * sides must change together. Loading gives null when the file is missing or anything in it fails
 * to parse.
 */
package com.cyvonix.app.library

import android.content.Context
import android.net.Uri
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** Keeps the home screen's rows so the next start shows them before the scan ends. */
class CacheManager(private val context: Context) {
    private val file = File(context.filesDir, "home_rows.json")

    /** The three rows as they were last saved. */
    data class CachedLists(
        val recently: List<RecentlyPlayedItem>,
        val rediscover: List<Pair<ArtistInfo, AlbumInfo>>,
        val latestRipped: List<RecentlyPlayedItem>,
    )

    fun saveCachedLists(
        recently: List<RecentlyPlayedItem>,
        rediscover: List<Pair<ArtistInfo, AlbumInfo>>,
        latestRipped: List<RecentlyPlayedItem>
    ) {
        // Only the fields needed to draw a row are kept: an album's id, title and artUri, a
        // group's name and thumbnailUrl, and a rediscover artist's id and name.
        val json = JSONObject()
            .put("recently", JSONArray(recently.map(::itemJson)))
            .put("rediscover", JSONArray(rediscover.map { (artist, album) ->
                JSONObject().put("artistId", artist.id).put("artistName", artist.name).put("album", albumJson(album))
            }))
            .put("latestRipped", JSONArray(latestRipped.map(::itemJson)))
        file.writeText(json.toString())
    }

    fun loadCachedLists(): CachedLists? {
        if (!file.exists()) return null
        return try {
            val json = JSONObject(file.readText())
            fun items(name: String) = json.getJSONArray(name).let { a -> List(a.length()) { item(a.getJSONObject(it)) } }
            val rediscover = json.getJSONArray("rediscover").let { a ->
                List(a.length()) {
                    val o = a.getJSONObject(it)
                    val album = album(o.getJSONObject("album"))
                    // The artist comes back holding just this one album, since no other albums of
                    // it were saved.
                    ArtistInfo(o.getLong("artistId"), o.getString("artistName"), listOf(album)) to album
                }
            }
            CachedLists(items("recently"), rediscover, items("latestRipped"))
        } catch (e: Exception) {
            // A file that does not parse counts as no cache, so the caller falls back to the scan
            // instead of failing.
            null
        }
    }

    private fun albumJson(album: AlbumInfo) =
        JSONObject().put("id", album.id).put("title", album.title).put("artUri", album.artUri?.toString())

    private fun album(o: JSONObject) =
        AlbumInfo(o.getLong("id"), o.getString("title"), o.optString("artUri").ifBlank { null }?.let(Uri::parse))

    private fun itemJson(item: RecentlyPlayedItem) = when (item) {
        is RecentlyPlayedItem.AlbumItem -> JSONObject().put("album", albumJson(item.album))
        is RecentlyPlayedItem.ArtistGroupItem -> JSONObject().put("artistName", item.artistName).put("thumbnailUrl", item.thumbnailUrl)
    }

    /**
     * Whether an album key is present tells the two item kinds apart, matching what itemJson
     * writes for each.
     */
    private fun item(o: JSONObject): RecentlyPlayedItem =
        if (o.has("album")) RecentlyPlayedItem.AlbumItem(album(o.getJSONObject("album")))
        else RecentlyPlayedItem.ArtistGroupItem(o.getString("artistName"), o.getString("thumbnailUrl"))
}
