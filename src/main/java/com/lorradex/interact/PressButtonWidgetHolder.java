package com.lorradex.interact;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.dynamic.DynamicBaseWidget;
import com.lorradex.model.AdInfo2;
import com.lorradex.widget.PressButtonInteractView;

public class PressButtonWidgetHolder implements InteractWidget {
    public PressButtonInteractView view;

    public PressButtonWidgetHolder(Context context, DynamicBaseWidget widget, AdInfo2 adInfo) {
        this.view = new PressButtonInteractView(context);
        // Square, with both sides equal to the widget's dynamic height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widget.getDynamicHeight(), widget.getDynamicHeight());
        // 8388629 is Gravity.END | Gravity.CENTER_VERTICAL, placing the button vertically centred
        // at the end edge.
        layoutParams.gravity = 8388629;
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

    public PressButtonInteractView getPressButtonView() {
        return this.view;
    }
}
