@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.savedstate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

class SavedStateToggleObserver(
    val registry: SavedStateRegistry,
) : LifecycleEventObserver {

    // Sets the registry's flag on ON_START and clears it on ON_STOP.
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        // Other events leave the flag untouched, so it stays true through ON_RESUME and ON_PAUSE until
        // ON_STOP.
        when (event) {
            Lifecycle.Event.ON_START -> registry.isAllowingSavingState = true
            Lifecycle.Event.ON_STOP -> registry.isAllowingSavingState = false
            else -> { }
        }
    }
}
