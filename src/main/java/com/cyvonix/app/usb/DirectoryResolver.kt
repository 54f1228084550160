/*
 * As a fun interface, a lambda can stand in for the real tree-URI lookup; a null return means no
 * document was resolved.
 */
package com.cyvonix.app.usb

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile

/**
 * Abstracts DocumentFile.fromTreeUri().
 */
fun interface DirectoryResolver {
    fun fromTreeUri(context: Context, uri: Uri): DocumentFile?
}
