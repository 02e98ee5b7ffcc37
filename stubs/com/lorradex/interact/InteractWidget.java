// Stand-in for the lorradex ad SDK internals that the SDK-side plug-in code (com/lorradex) calls: only those
// members. The stand-in SDK has no ads: it loads and shows nothing.
package com.lorradex.interact;

import android.view.ViewGroup;

/** An interaction hint (press, shake) that the SDK lays over an ad. */
public interface InteractWidget {
    void startInteraction();

    void stopInteraction();

    ViewGroup getView();
}
