package com.cyvonix.core.utils

import android.content.Context

/** The user's settings, kept in SharedPreferences. */
class SettingsManager(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /** The folder the library is read from and rips are written to, as the picker's tree Uri. */
    var outputFolderUri: String?
        get() = prefs.getString("output_folder_uri", null)
        set(value) = prefs.edit().putString("output_folder_uri", value).apply()
}
