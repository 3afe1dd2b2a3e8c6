/*
 * Checks that SavedStateToggleObserver, attached to one lifecycle, switches whether a separate
 * SavedStateRegistry accepts runOnNextRecreation. Calls are allowed once that lifecycle starts,
 * refused with IllegalStateException once it stops, and allowed again after a restart.
 */
package app.savedstate;

import static org.junit.Assert.assertThrows;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedStateToggleObserverTest {

    /**
     * The class handed to runOnNextRecreation. Its body does nothing because the test checks only
     * registration.
     */
    public static class Recreated implements SavedStateRegistry.AutoRecreated {
        public void onRecreated(SavedStateRegistryOwner owner) {
        }
    }

    static class Owner implements SavedStateRegistryOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final SavedStateRegistryController controller = SavedStateRegistryController.create(this);

        public Lifecycle getLifecycle() { return lifecycle; }

        public SavedStateRegistry getSavedStateRegistry() { return controller.getSavedStateRegistry(); }
    }

    // The registry's own owner never starts, so only the observed lifecycle moves its flag.
    @Test
    public void savingIsAllowedAfterStartAndRefusedAfterStop() {
        Owner registryOwner = new Owner();
        // Restores with no saved bundle so the registry is set up before any call on it.
        registryOwner.controller.performRestore(null);
        SavedStateRegistry registry = registryOwner.getSavedStateRegistry();
        // A second Owner supplies only its lifecycle, which keeps the observed host apart from the
        // registry's owner.
        LifecycleRegistry host = new Owner().lifecycle;
        host.addObserver(new SavedStateToggleObserver(registry));

        host.handleLifecycleEvent(Lifecycle.Event.ON_START);
        registry.runOnNextRecreation(Recreated.class);
        host.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertThrows(IllegalStateException.class, () -> registry.runOnNextRecreation(Recreated.class));
        // A restart must lift the refusal, so the call after it must not throw.
        host.handleLifecycleEvent(Lifecycle.Event.ON_START);
        registry.runOnNextRecreation(Recreated.class);
    }
}
