// Stand-in for the lorradex ad SDK internals that the SDK-side plug-in code (com/lorradex) calls: only those
// members. The stand-in SDK has no ads: it loads and shows nothing.
package com.lorradex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorradex.model.MaterialInfo;

/**
 * The shake hint over an ad. The stand-in inflates the given layout (none when the id is 0), reads no
 * motion sensor, and so never reports a shake.
 */
public class ShakeAnimationView extends LinearLayout {
    public interface OnShakeViewListener {
        void onShake(boolean shaken);
    }

    private final View shakeLayout;
    private final MaterialInfo material;
    private OnShakeViewListener listener;
    private String shakeText;

    public ShakeAnimationView(Context context, int layoutId, MaterialInfo material, boolean autoPlay, int shakeStyle, boolean vertical) {
        super(context);
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        this.material = material;
        this.shakeLayout = layoutId != 0 ? LayoutInflater.from(context).inflate(layoutId, this, true) : null;
    }

    public View getShakeLayout() { return shakeLayout; }

    public MaterialInfo getMaterial() { return material; }

    public void setShakeText(String text) {
        this.shakeText = text;
        setContentDescription(text);
    }

    public String getShakeText() { return shakeText; }

    public void setOnShakeViewListener(OnShakeViewListener listener) { this.listener = listener; }

    public void startAnimation() {}
}
