// Stand-in for androidx.documentfile.provider.DocumentFile (not served for the JVM), over real files: a tree Uri
// with the file scheme names the folder the user picked.
package androidx.documentfile.provider

import android.content.Context
import android.net.Uri
import java.io.File

class DocumentFile private constructor(private val file: File) {
    val isDirectory: Boolean get() = file.isDirectory
    val uri: Uri get() = Uri.fromFile(file)

    fun exists(): Boolean = file.exists()

    fun findFile(displayName: String): DocumentFile? =
        File(file, displayName).takeIf { it.exists() }?.let(::DocumentFile)

    fun createDirectory(displayName: String): DocumentFile? =
        File(file, displayName).takeIf { it.mkdirs() || it.isDirectory }?.let(::DocumentFile)

    fun createFile(mimeType: String, displayName: String): DocumentFile? =
        File(file, displayName).takeIf { it.createNewFile() }?.let(::DocumentFile)

    fun delete(): Boolean = file.delete()

    companion object {
        @JvmStatic
        fun fromTreeUri(context: Context, treeUri: Uri): DocumentFile? =
            treeUri.takeIf { it.scheme == "file" }?.path?.let { DocumentFile(File(it)) }
    }
}
