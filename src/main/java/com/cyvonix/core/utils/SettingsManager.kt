package com.cyvonix.core.utils

import android.content.Context

/** The user's settings, kept in SharedPreferences. */
class SettingsManager(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /** The folder the library is read from and rips are written to, as the picker's tree Uri. */
    var outputFolderUri: String?
        get() = prefs.getString("output_folder_uri", null)
        set(value) = prefs.edit().putString("output_folder_uri", value).apply()

    /** Where UPnP speakers are searched for (SSDP M-SEARCH). */
    var ssdpAddress: String
        get() = prefs.getString("ssdp_address", null) ?: "239.255.255.250"
        set(value) = prefs.edit().putString("ssdp_address", value).apply()

    var ssdpPort: Int
        get() = prefs.getInt("ssdp_port", 1900)
        set(value) = prefs.edit().putInt("ssdp_port", value).apply()

    /** The MusicBrainz web service and the Cover Art Archive. */
    var musicBrainzBaseUrl: String
        get() = prefs.getString("musicbrainz_base_url", null) ?: "https://musicbrainz.org"
        set(value) = prefs.edit().putString("musicbrainz_base_url", value).apply()

    var coverArtBaseUrl: String
        get() = prefs.getString("cover_art_base_url", null) ?: "https://coverartarchive.org"
        set(value) = prefs.edit().putString("cover_art_base_url", value).apply()

    /** The AccurateRip database. */
    var accurateRipBaseUrl: String
        get() = prefs.getString("accuraterip_base_url", null) ?: "http://www.accuraterip.com"
        set(value) = prefs.edit().putString("accuraterip_base_url", value).apply()

    /** The lyrics service (LRCLIB-style /api/get). */
    var lyricsBaseUrl: String
        get() = prefs.getString("lyrics_base_url", null) ?: "https://lrclib.net"
        set(value) = prefs.edit().putString("lyrics_base_url", value).apply()

    /** Where artist pictures and biographies are looked up (a TheAudioDB-style search API). */
    var artistInfoBaseUrl: String
        get() = prefs.getString("artist_info_base_url", null) ?: "https://www.theaudiodb.com/api/v1/json/2"
        set(value) = prefs.edit().putString("artist_info_base_url", value).apply()
}
