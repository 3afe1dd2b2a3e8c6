// Stand-in for transport-runtime's com.google.android.datatransport.runtime.TransportContext (the
// shrunk build the app's transport callbacks were written against; transport-runtime is not on the
// class path). The callbacks only pass it through, so it holds nothing.
package com.google.android.datatransport.runtime;

public class TransportContext {
}
