// Stand-in for androidx.activity.ComponentActivity (not served for the JVM): an android.app.Activity that is a
// lifecycle, view-model store and default factory owner, holds the offscreen Compose scene that setContent makes,
// routes activity results to the launchers of rememberLauncherForActivityResult, and Back to BackHandler.
package androidx.activity

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.ImageComposeScene
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

open class ComponentActivity : android.app.Activity(), LifecycleOwner, ViewModelStoreOwner,
    HasDefaultViewModelProviderFactory {

    private val lifecycleRegistry = LifecycleRegistry.createUnsafe(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry
    override val viewModelStore = ViewModelStore()

    /** Builds a view model through its (Application) constructor, or its no-argument one. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
            val type = modelClass.java
            return runCatching { type.getConstructor(Application::class.java).newInstance(application) }
                .getOrElse { type.getConstructor().newInstance() }
        }
    }
    override val defaultViewModelCreationExtras: CreationExtras get() = CreationExtras.Empty

    /** The offscreen scene that setContent composes into; a host renders it and sends it pointer events. */
    var composeScene: ImageComposeScene? = null

    internal val resultCallbacks = mutableMapOf<Int, (Int, Intent?) -> Unit>()
    internal val backCallbacks = mutableListOf<() -> Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun onPause() {
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        super.onPause()
    }

    override fun onStop() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        super.onStop()
    }

    override fun onDestroy() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        composeScene?.close()
        if (!isChangingConfigurations) viewModelStore.clear()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resultCallbacks[requestCode]?.invoke(resultCode, data) ?: super.onActivityResult(requestCode, resultCode, data)
    }

    /** The newest enabled BackHandler takes Back; without one the activity finishes. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (backCallbacks.asReversed().none { it() }) finish()
    }
}
