/*
 * Builds a ShakeAnimationView from the ad info and material, and turns a detected shake into a
 * click on the widget's DynamicClickListener. The constructor stores its arguments before
 * setupView runs, since setupView reads them to choose the layout, text and offset. On each shake
 * the listener is told first, then attached to the view and fired through performClick, and it is
 * removed again when the ad info asks for that. The start and stop calls drive the view's
 * animation, and hide hides the view's parent.
 */
package com.lorradex.interact;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.dynamic.DynamicBaseWidget;
import com.lorradex.listener.DynamicClickListener;
import com.lorradex.model.AdInfo2;
import com.lorradex.model.MaterialInfo;
import com.lorradex.resource.ResourceResolver;
import com.lorradex.util.DisplayUtil;
import com.lorradex.widget.ShakeAnimationView;

import org.json.JSONObject;

public class ShakeWidgetHolder implements InteractWidget, ShakeActionHost {
    public Context context;
    public AdInfo2 adConfig;
    public ShakeAnimationView shakeView;
    public MaterialInfo material;
    public String renderType;
    public boolean autoPlay;
    public int shakeStyle;
    public boolean vertical;
    /**
     * Source of the click listener that shakes and taps are routed to.
     */
    public DynamicBaseWidget widget;

    public ShakeWidgetHolder(Context context, DynamicBaseWidget widget, AdInfo2 adInfo, String type, MaterialInfo materialInfo, boolean autoPlay, int shakeStyle, boolean vertical) {
        this.context = context;
        this.widget = widget;
        this.adConfig = adInfo;
        this.renderType = type;
        this.material = materialInfo;
        this.autoPlay = autoPlay;
        this.shakeStyle = shakeStyle;
        this.vertical = vertical;
        // Must stay last, because setupView reads every field assigned above.
        setupView();
    }

    private void setupView() {
        DynamicClickListener clickListener = widget.getDynamicClickListener();
        try {
            // Tags clicks with convertActionType 1 before any shake can occur; any failure,
            // including a null listener, is swallowed so view setup still goes on.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("convertActionType", 1);
            clickListener.setClickExtra(jsonObject);
        } catch (Throwable ignored) {
        }
        // Render type "16" selects the custom shake layout and makes its inner layout clickable
        // with the same listener; any other value, including null, uses the default layout.
        if ("16".equals(renderType)) {
            this.shakeView = new ShakeAnimationView(context, ResourceResolver.getCustomShakeLayoutId(context), material, autoPlay, shakeStyle, vertical);
            if (shakeView.getShakeLayout() != null) {
                shakeView.getShakeLayout().setOnClickListener((View.OnClickListener) clickListener);
            }

        } else {
            this.shakeView = new ShakeAnimationView(context, ResourceResolver.getDefaultShakeLayoutId(context), material, autoPlay, shakeStyle, vertical);
        }

        // Fills the parent, centred both as the view's gravity and in its layout params.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        shakeView.setGravity(Gravity.CENTER);
        layoutParams.gravity = Gravity.CENTER;
        shakeView.setLayoutParams(layoutParams);
        // The ad's vertical offset is given in dp and converted to pixels for the translation.
        shakeView.setTranslationY(DisplayUtil.dipToPx(context, adConfig.getShakeOffsetY()));
        shakeView.setShakeText(adConfig.getGuideText());
        // Lets child views draw outside the view's bounds.
        shakeView.setClipChildren(false);

        shakeView.setOnShakeViewListener(new ShakeAnimationView.OnShakeViewListener() {
            @Override
            public void onShake(boolean shaken) {
                // The listener receives this holder as its ShakeActionHost, so it can act on the
                // holder through that interface.
                if (clickListener != null) {
                    clickListener.onShake(shaken, ShakeWidgetHolder.this);
                }

                // a detected shake is delivered as a click on the view
                shakeViewOf(ShakeWidgetHolder.this).setOnClickListener((View.OnClickListener) clickListener);
                // performClick runs the listener just attached; with a null listener no callback
                // runs.
                shakeViewOf(ShakeWidgetHolder.this).performClick();

                // When the ad info asks for it, the listener is removed, so a later tap on the
                // view is not counted as another click; a null ad info keeps the listener in
                // place.
                if (adConfigOf(ShakeWidgetHolder.this) != null && adConfigOf(ShakeWidgetHolder.this).shouldClearClickAfterShake()) {
                    shakeViewOf(ShakeWidgetHolder.this).setOnClickListener(null);
                }
            }
        });
    }

    public ShakeAnimationView getShakeView() {
        return this.shakeView;
    }

    @Override
    public void startInteraction() {
        this.shakeView.startAnimation();

    }

    @Override
    public void stopInteraction() {
        // Clears the view's current animation rather than calling a stop method on the view.
        shakeView.clearAnimation();
    }

    @Override
    public ViewGroup getView() {
        return this.getShakeView();
    }

    /**
     * Static accessors that the anonymous shake listener uses to reach this holder's fields.
     */
    public static ShakeAnimationView shakeViewOf(ShakeWidgetHolder shakeWidgetHolder) {
        return shakeWidgetHolder.shakeView;
    }

    public static AdInfo2 adConfigOf(ShakeWidgetHolder shakeWidgetHolder) {
        return shakeWidgetHolder.adConfig;
    }

    @Override
    public void hide() {
        // Hides the parent container, not the shake view itself, and only when the view is
        // attached; the parent must be a ViewGroup or the cast fails.
        if (shakeView.getParent() != null) {
            ((ViewGroup) ((View) shakeView.getParent())).setVisibility(View.GONE);
        }
    }
}
