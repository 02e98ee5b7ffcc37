/*
 * Wraps a PressButtonInteractView in a square whose side equals the widget's dynamic height, and
 * routes the start, stop and view requests through getPressButtonView.
 */
package com.lorradex.interact;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.dynamic.DynamicBaseWidget;
import com.lorradex.model.AdInfo2;
import com.lorradex.widget.PressButtonInteractView;

public class PressButtonWidgetHolder implements InteractWidget {
    public PressButtonInteractView view;

    public PressButtonWidgetHolder(Context context, DynamicBaseWidget widget, AdInfo2 adInfo) {
        this.view = new PressButtonInteractView(context);
        // Both dimensions use getDynamicHeight, so a widget 60 px high yields a 60 by 60 px
        // button.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widget.getDynamicHeight(), widget.getDynamicHeight());
        // Vertically centred at the end edge.
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        this.view.setLayoutParams(layoutParams);
    }

    @Override
    public void startInteraction() {
        getPressButtonView().startAnimation();

    }

    @Override
    public void stopInteraction() {
        getPressButtonView().stopAnimation();
    }

    @Override
    public ViewGroup getView() {
        return getPressButtonView();
    }

    /**
     * Single accessor that the interface methods use to reach the view.
     */
    public PressButtonInteractView getPressButtonView() {
        return this.view;
    }
}
