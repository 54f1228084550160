package com.cyvonix.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.jetbrains.skia.EncodedImageFormat
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Starts MainActivity under Robolectric and drives the offscreen scene its setContent made, as a person would.
 * [pickerFolder] is the folder the system's document-tree picker answers with, as the host would.
 */
class AppHost(var pickerFolder: File? = null) {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    private val scene: ImageComposeScene = activity.composeScene!!
    private var timeNanos = 0L

    init {
        settle()
    }

    /** Runs the main looper and renders frames until animations and pending work have played out. */
    fun settle(frames: Int = 50) {
        repeat(frames) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            scene.render(timeNanos)
            timeNanos += 16_000_000L
        }
        shadowOf(Looper.getMainLooper()).idle()
        startServices()
    }

    /** The system's part in startService: the services the app asked for are created and started. */
    private fun startServices() {
        val app = activity.application
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<android.app.Service>
            Robolectric.buildService(type, intent).create().startCommand(0, ++serviceStarts)
        }
    }

    private var serviceStarts = 0

    /** Every node on screen, outermost first. */
    fun nodes(): List<SemanticsNode> {
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::walk)
        return scene.semanticsOwners.flatMap { walk(it.unmergedRootSemanticsNode) }
    }

    /** The texts, content descriptions and test tags of a node. */
    fun labels(node: SemanticsNode): List<String> = with(node.config) {
        getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            listOfNotNull(getOrNull(SemanticsProperties.TestTag))
    }

    fun find(label: String): SemanticsNode? = nodes().firstOrNull { label in labels(it) }

    fun texts(): List<String> = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    private val screen get() = Rect(0f, 0f, activity.resources.displayMetrics.widthPixels.toFloat(), activity.resources.displayMetrics.heightPixels.toFloat())

    /** The topmost node on screen showing the label (the last one drawn). */
    private fun visible(label: String): SemanticsNode =
        nodes().lastOrNull { label in labels(it) && onScreen(it) } ?: error("Nothing on screen shows \"$label\"; it shows ${texts()}")

    private fun onScreen(node: SemanticsNode) = !node.boundsInRoot.isEmpty && screen.contains(node.boundsInRoot.center)

    fun isVisible(label: String): Boolean = nodes().any { label in labels(it) && onScreen(it) }

    /** Taps the centre of the topmost node showing the label. */
    fun tap(label: String) {
        val centre: Offset = visible(label).boundsInRoot.center
        scene.sendPointerEvent(PointerEventType.Press, centre)
        scene.sendPointerEvent(PointerEventType.Release, centre)
        settle()
        answerPicker()
    }

    /** Presses the node showing the label, moves the finger by (dx, dy) in steps and lifts it. */
    fun drag(label: String, dx: Float, dy: Float) {
        val start = visible(label).boundsInRoot.center
        scene.sendPointerEvent(PointerEventType.Press, start)
        settle(5)
        for (step in 1..20) {
            scene.sendPointerEvent(PointerEventType.Move, start + Offset(dx * step / 20, dy * step / 20))
            settle(2)
        }
        scene.sendPointerEvent(PointerEventType.Release, start + Offset(dx, dy))
        settle()
    }

    /**
     * The system's answers: a permission request gets the permissions as they are granted; a document-tree request
     * gets the picker folder, or is cancelled when there is none.
     */
    private fun answerPicker() {
        val started = shadowOf(activity).peekNextStartedActivityForResult() ?: return
        if (started.intent.action == ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS) {
            shadowOf(activity).nextStartedActivityForResult
            val asked = started.intent.getStringArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS)!!
            val answer = Intent().putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, asked)
                .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS, asked.map { activity.checkSelfPermission(it) }.toIntArray())
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, answer)
            settle()
            return
        }
        if (started.intent.action != Intent.ACTION_OPEN_DOCUMENT_TREE) return
        shadowOf(activity).nextStartedActivityForResult
        val folder = pickerFolder
        if (folder != null) shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(folder)))
        else shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        settle()
    }

    /** Settles until the condition holds, giving background work up to ten seconds. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out; the screen shows ${texts()}" }
            Thread.sleep(20)
            settle(5)
        }
    }

    fun text(label: String): String? =
        find(label)?.config?.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }

    fun savePng(file: File): File {
        file.parentFile?.mkdirs()
        file.writeBytes(scene.render(timeNanos).encodeToData(EncodedImageFormat.PNG)!!.bytes)
        return file
    }
}
