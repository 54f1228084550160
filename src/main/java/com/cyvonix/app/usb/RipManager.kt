/*
 * Resolves a Storage Access Framework tree URI into artist and album subfolders, reusing each one
 * that exists and creating it otherwise. Any failure along the way raises IOException.
 */
package com.cyvonix.app.usb

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import java.io.IOException

internal data class OutputDirs(val artistFolder: DocumentFile, val albumFolder: DocumentFile)

/**
 * The resolver parameter lets callers substitute how the tree URI becomes a DocumentFile.
 */
internal fun setupOutputDirectory(
    context: Context,
    outputFolderUriString: String,
    artistName: String,
    albumTitle: String,
    resolver: DirectoryResolver = DirectoryResolver { ctx, uri -> DocumentFile.fromTreeUri(ctx, uri) }
): OutputDirs {
    val parentDir = resolver.fromTreeUri(context, Uri.parse(outputFolderUriString))
        ?: throw IOException("Invalid output directory: $outputFolderUriString")
    // A non-null handle alone is not enough; the target must also exist and be a directory.
    if (!parentDir.exists() || !parentDir.isDirectory) {
        throw IOException("Invalid output directory: $outputFolderUriString")
    }

    // Slashes become underscores so each name stays a single folder, e.g. "AC/DC" becomes "AC_DC".
    val safeArtistName = artistName.replace("/", "_")
    val safeAlbumTitle = albumTitle.replace("/", "_")

    // Looking up before creating lets later calls for the same artist reuse the folder instead of
    // adding another.
    val artistFolder = parentDir.findFile(safeArtistName)
        ?: parentDir.createDirectory(safeArtistName)
        ?: throw IOException("Could not create artist directory: $safeArtistName")

    val albumFolder = artistFolder.findFile(safeAlbumTitle)
        ?: artistFolder.createDirectory(safeAlbumTitle)
        ?: throw IOException("Could not create album directory: $safeAlbumTitle")

    return OutputDirs(artistFolder, albumFolder)
}
