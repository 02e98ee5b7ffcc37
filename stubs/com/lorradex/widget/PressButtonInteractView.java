// Stand-in for the lorradex ad SDK internals that the SDK-side plug-in code (com/lorradex) calls: only those
// members. The stand-in SDK has no ads: it loads and shows nothing.
package com.lorradex.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** A press hint over an ad; the stand-in draws nothing and only tracks whether its animation runs. */
public class PressButtonInteractView extends FrameLayout {
    private boolean animating;

    public PressButtonInteractView(Context context) {
        super(context);
    }

    public void startAnimation() { animating = true; }

    public void stopAnimation() { animating = false; }

    public boolean isAnimating() { return animating; }
}
