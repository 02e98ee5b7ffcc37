// Stand-in for the lorradex ad SDK internals that the SDK-side plug-in code (com/lorradex) calls: only those
// members. The stand-in SDK has no ads: it loads and shows nothing.
package com.lorradex.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** A press hint over an ad; the stand-in draws nothing and only tracks whether its animation runs. */
public class PressInteractView extends FrameLayout {
    private boolean animating;

    public PressInteractView(Context context) {
        super(context);
    }

    private String guideText;

    public void setGuideText(String guideText) {
        this.guideText = guideText;
        setContentDescription(guideText);
    }

    public String getGuideText() { return guideText; }

    public void startAnimation() { animating = true; }

    public void stopAnimation() { animating = false; }

    public boolean isAnimating() { return animating; }
}
