/*
 * Creates a PressInteractView with a fixed size in dp and the ad's guide text, and exposes it
 * through the InteractWidget calls that start and stop its animation and return the view.
 */
package com.lorradex.interact;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.dynamic.DynamicBaseWidget;
import com.lorradex.model.AdInfo2;
import com.lorradex.util.DisplayUtil;
import com.lorradex.widget.PressInteractView;

public class PressWidgetHolder implements InteractWidget {
    public PressInteractView view;

    public PressWidgetHolder(Context context, DynamicBaseWidget widget, AdInfo2 adInfo) {
        this.view = new PressInteractView(context);
        // Fixed 180 dp square regardless of widget size, centred and shifted by a 20 dp left margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) DisplayUtil.dipToPx(context, 180.0f), (int) DisplayUtil.dipToPx(context, 180.0f));
        layoutParams.gravity = Gravity.CENTER;
        // With centre gravity, the left margin moves the view 20 dp to the right of the centre.
        layoutParams.leftMargin = (int) DisplayUtil.dipToPx(context, 20.0f);
        this.view.setLayoutParams(layoutParams);
        // The guide text is taken straight from the ad info at construction and is not refreshed
        // later.
        this.view.setGuideText(adInfo.getGuideText());
    }
    @Override
    public void startInteraction() {
        this.view.startAnimation();

    }
    /**
     * Returns the same view object as getView, typed as PressInteractView.
     */
    public PressInteractView getPressView() {
        return this.view;
    }

    @Override
    public void stopInteraction() {
        this.view.stopAnimation();
    }

    @Override
    public ViewGroup getView() {
        return getPressView();
    }
}
