// Stand-in for the lorradex ad SDK internals that the SDK-side plug-in code (com/lorradex) calls: only those
// members. The stand-in SDK has no ads: it loads and shows nothing.
package com.lorradex.dynamic;

import android.content.Context;
import android.widget.FrameLayout;

import com.lorradex.listener.DynamicClickListener;

/** A widget of a dynamically rendered ad: its laid-out size and its click listener. */
public class DynamicBaseWidget extends FrameLayout {
    private final int dynamicWidth;
    private final int dynamicHeight;
    private final DynamicClickListener clickListener;

    public DynamicBaseWidget(Context context, int dynamicWidth, int dynamicHeight, DynamicClickListener clickListener) {
        super(context);
        this.dynamicWidth = dynamicWidth;
        this.dynamicHeight = dynamicHeight;
        this.clickListener = clickListener;
    }

    public int getDynamicWidth() { return dynamicWidth; }

    public int getDynamicHeight() { return dynamicHeight; }

    public DynamicClickListener getDynamicClickListener() { return clickListener; }
}
