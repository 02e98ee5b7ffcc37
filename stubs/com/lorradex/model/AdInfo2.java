// Stand-in for the lorradex ad SDK internals that the SDK-side plug-in code (com/lorradex) calls: only those
// members. The stand-in SDK has no ads: it loads and shows nothing.
package com.lorradex.model;

/** Layout settings of an interaction widget, as the ad's render data gives them. */
public class AdInfo2 {
    private double widthScale;
    private double heightScale;
    private float topOffset;
    private float leftOffset;
    private float shakeOffsetY;
    private String guideText;
    private boolean clearClickAfterShake;

    public double getWidthScale() { return widthScale; }
    public void setWidthScale(double widthScale) { this.widthScale = widthScale; }
    public double getHeightScale() { return heightScale; }
    public void setHeightScale(double heightScale) { this.heightScale = heightScale; }
    public float getTopOffset() { return topOffset; }
    public void setTopOffset(float topOffset) { this.topOffset = topOffset; }
    public float getLeftOffset() { return leftOffset; }
    public void setLeftOffset(float leftOffset) { this.leftOffset = leftOffset; }
    public float getShakeOffsetY() { return shakeOffsetY; }
    public void setShakeOffsetY(float shakeOffsetY) { this.shakeOffsetY = shakeOffsetY; }
    public String getGuideText() { return guideText; }
    public void setGuideText(String guideText) { this.guideText = guideText; }
    public boolean shouldClearClickAfterShake() { return clearClickAfterShake; }
    public void setClearClickAfterShake(boolean clear) { this.clearClickAfterShake = clear; }
}
