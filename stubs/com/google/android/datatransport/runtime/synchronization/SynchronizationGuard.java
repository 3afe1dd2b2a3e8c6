// Stand-in for transport-runtime's SynchronizationGuard (shrunk build): only its nested
// CriticalSection, which the app's transport callbacks implement.
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {

    interface CriticalSection<T> {
        T execute();
    }
}
