package com.yy.myuko.feature.videoplayer.ui;

import android.widget.FrameLayout;

// Mutable holder for the current surface container view.
final class CurrentSurfaceHost {
    /**
     * Null until setView is called, so callers of getView must handle null. Access is not
     * synchronized.
     */
    private FrameLayout view;

    public CurrentSurfaceHost() {}

    public final FrameLayout getView() {
        return view;
    }

    public final void setView(FrameLayout view) {
        this.view = view;
    }
}
