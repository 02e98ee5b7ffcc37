/*
 * Builds a BluePressInteractView sized and placed from a dynamic widget and the ad's scale and
 * offset settings, and exposes it through the InteractWidget calls that start and stop its
 * animation.
 */
package com.lorradex.interact;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.dynamic.DynamicBaseWidget;
import com.lorradex.model.AdInfo2;
import com.lorradex.util.DisplayUtil;
import com.lorradex.widget.BluePressInteractView;

public class BluePressWidgetHolder implements InteractWidget {
    public BluePressInteractView view;

    public BluePressWidgetHolder(Context context, DynamicBaseWidget widget, AdInfo2 adInfo) {
        // A scale of 0 is treated as 1, so a missing scale does not shrink the button to zero.
        double widthFactor = adInfo.getWidthScale();
        if (widthFactor == 0) {
            widthFactor = 1;
        }
        double heightFactor = adInfo.getHeightScale();
        if (heightFactor == 0) {
            heightFactor = 1;
        }
        // Both sides derive from the widget's dynamic width, not its height: a width of 300 with
        // width scale 1 and height scale 1.5 gives a 96 by 144 px button.
        int btnWidth = (int) (((double) widget.getDynamicWidth()) * 0.32d * widthFactor);
        int btnHeight = (int) (((double) widget.getDynamicWidth()) * 0.32d * heightFactor);

        this.view = new BluePressInteractView(context, btnWidth, btnHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(btnWidth, btnHeight);
        layoutParams.gravity = Gravity.CENTER;
        // The ad's offsets are reduced by 7 dp (top) and 3 dp (left) before conversion to pixels.
        layoutParams.topMargin = (int) DisplayUtil.dipToPx(context, adInfo.getTopOffset() - 7);
        layoutParams.leftMargin = (int) DisplayUtil.dipToPx(context, adInfo.getLeftOffset() - 3);
        this.view.setLayoutParams(layoutParams);
    }

    @Override
    public void startInteraction() {
        this.view.startAnimation();
    }

    @Override
    public ViewGroup getView() {
        return this.view;
    }

    @Override
    public void stopInteraction() {
        this.view.stopAnimation();
    }
}
