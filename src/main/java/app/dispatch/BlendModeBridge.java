/*
 * Static accessors that return fixed platform blend mode constants, cast untyped objects to
 * autofill types, and raise a null-check failure. Each method stands alone, keeps no state and can
 * be called in any order.
 */
package app.dispatch;

import android.graphics.BlendMode;
import android.view.autofill.AutofillManager;
import android.view.autofill.AutofillValue;

import androidx.compose.ui.internal.InlineClassHelperKt;

import kotlin.KotlinNothingValueException;

/** Static accessors for platform blend modes and autofill types. */
public final class BlendModeBridge {
    /**
     * Every BlendMode accessor reads a constant of android.graphics.BlendMode, which exists only
     * from API level 29, so callers on older devices must guard these calls.
     */
    public static BlendMode exclusionBlendMode() { return BlendMode.EXCLUSION; }
    public static BlendMode multiplyBlendMode() { return BlendMode.MULTIPLY; }
    public static BlendMode hueBlendMode() { return BlendMode.HUE; }
    public static BlendMode saturationBlendMode() { return BlendMode.SATURATION; }
    public static BlendMode clearBlendMode() { return BlendMode.CLEAR; }
    /**
     * A cast of null succeeds and returns null; any other non-AutofillManager object throws
     * ClassCastException here rather than at the later use.
     */
    public static AutofillManager asAutofillManager(Object obj) { return (AutofillManager) obj; }
    public static AutofillValue asAutofillValue(Object obj) { return (AutofillValue) obj; }
    /**
     * Returns the raw Class object, so callers get no generic type argument from it.
     */
    public static Class autofillManagerClass() { return AutofillManager.class; }
    /**
     * The KotlinNothingValueException is built only if the helper call returns normally. Returning
     * it lets a caller write throw before the call, so the Java compiler treats that path as
     * ending.
     */
    public static KotlinNothingValueException nullCheckFailure(String message) {
        InlineClassHelperKt.throwIllegalStateExceptionForNullCheck(message);
        return new KotlinNothingValueException();
    }
    public static BlendMode colorBurnBlendMode() { return BlendMode.COLOR_BURN; }
    public static BlendMode colorBlendMode() { return BlendMode.COLOR; }
    public static BlendMode dstAtopBlendMode() { return BlendMode.DST_ATOP; }
    public static BlendMode luminosityBlendMode() { return BlendMode.LUMINOSITY; }
    public static BlendMode srcOverBlendMode() { return BlendMode.SRC_OVER; }
    public static BlendMode dstBlendMode() { return BlendMode.DST; }
    public static BlendMode dstOverBlendMode() { return BlendMode.DST_OVER; }
    public static BlendMode srcInBlendMode() { return BlendMode.SRC_IN; }
    public static BlendMode dstInBlendMode() { return BlendMode.DST_IN; }
    public static BlendMode srcOutBlendMode() { return BlendMode.SRC_OUT; }
    public static BlendMode dstOutBlendMode() { return BlendMode.DST_OUT; }
    public static BlendMode srcBlendMode() { return BlendMode.SRC; }
    public static BlendMode srcAtopBlendMode() { return BlendMode.SRC_ATOP; }
    public static BlendMode xorBlendMode() { return BlendMode.XOR; }
    public static BlendMode plusBlendMode() { return BlendMode.PLUS; }
    public static BlendMode modulateBlendMode() { return BlendMode.MODULATE; }
    public static BlendMode screenBlendMode() { return BlendMode.SCREEN; }
    public static BlendMode overlayBlendMode() { return BlendMode.OVERLAY; }
    public static BlendMode hardLightBlendMode() { return BlendMode.HARD_LIGHT; }
    public static BlendMode softLightBlendMode() { return BlendMode.SOFT_LIGHT; }
    public static BlendMode differenceBlendMode() { return BlendMode.DIFFERENCE; }
}
