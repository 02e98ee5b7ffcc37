/*
 * Stateless helpers for screen-size class and default-orientation reapplication.
 */
package com.yy.myuko.core.ui.foundation.layout;

public final class DefaultOrientationPolicyKt {
public static final boolean isLargeScreenDevice(float widthDp, float heightDp) {
    // Shorter side decides: 700 by 500 yields 500, below 600, so false.
    return Math.min(widthDp, heightDp) >= 600.0f;
}

public static final boolean shouldReapplyDefaultOrientation(boolean isGlobalLockActive, boolean hasOrientationOverride) {
    return (!isGlobalLockActive && !hasOrientationOverride);
}
}
