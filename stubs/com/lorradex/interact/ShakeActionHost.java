// Stand-in for the lorradex ad SDK internals that the SDK-side plug-in code (com/lorradex) calls: only those
// members. The stand-in SDK has no ads: it loads and shows nothing.
package com.lorradex.interact;

/** What a shake click listener may do with the widget that reported the shake. */
public interface ShakeActionHost {
    void hide();
}
