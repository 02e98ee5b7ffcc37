/*
 * Static helpers that return android.graphics.ColorSpace.Named constants, perform unchecked casts
 * to ColorSpace types, build a prefixed string from an okio Path and put two entries into a raw
 * HashMap. No state is kept, so each method stands alone and can be called in any order.
 */
package app.dispatch;

import android.graphics.ColorSpace;

import java.util.HashMap;

import okio.Path;

public final class ColorSpaces2 {
    /**
     * Each getter returns the enum constant itself; no ColorSpace object is built here, which
     * would take ColorSpace.get on the constant.
     */
    public static ColorSpace.Named getDCI_P3() {
        return ColorSpace.Named.DCI_P3;
    }
    public static ColorSpace.Named getDISPLAY_P3() {
        return ColorSpace.Named.DISPLAY_P3;
    }
    public static ColorSpace.Named getEXTENDED_SRGB() {
        return ColorSpace.Named.EXTENDED_SRGB;
    }
    public static ColorSpace.Named getLINEAR_EXTENDED_SRGB() {
        return ColorSpace.Named.LINEAR_EXTENDED_SRGB;
    }
    public static ColorSpace.Named getBT2020_HLG() {
        return ColorSpace.Named.BT2020_HLG;
    }
    public static ColorSpace.Named getPRO_PHOTO_RGB() {
        return ColorSpace.Named.PRO_PHOTO_RGB;
    }
    public static ColorSpace.Named getACES() {
        return ColorSpace.Named.ACES;
    }
    public static ColorSpace.Named getSMPTE_C() {
        return ColorSpace.Named.SMPTE_C;
    }
    public static ColorSpace.Named getACESCG() {
        return ColorSpace.Named.ACESCG;
    }
    public static ColorSpace.Named getADOBE_RGB() {
        return ColorSpace.Named.ADOBE_RGB;
    }
    public static ColorSpace.Named getBT2020() {
        return ColorSpace.Named.BT2020;
    }
    public static ColorSpace.Named getSRGB() {
        return ColorSpace.Named.SRGB;
    }
    public static ColorSpace.Named getBT709() {
        return ColorSpace.Named.BT709;
    }
    public static ColorSpace.Named linearSrgb() {
        return ColorSpace.Named.LINEAR_SRGB;
    }

    /**
     * Unchecked downcast: a ColorSpace that is not an Rgb instance, or any other object, raises
     * ClassCastException, while null passes through unchanged.
     */
    public static ColorSpace.Rgb asRgb(Object value) {
        return (ColorSpace.Rgb)value;
    }
    public static ColorSpace asColorSpace(Object value) {
        return (ColorSpace)value;
    }

    // String concat helper
    public static String appendPath(Path path, String prefix) {
        // The prefix comes first and the path is appended through its toString, so prefix "dir: "
        // and path a/b give "dir: a/b"; a null prefix throws NullPointerException in the
        // StringBuilder constructor, while a null path appends "null".
        return new StringBuilder(prefix).append(path).toString();
    }

    // Puts two entries into the map
    public static void putIntPair(int a, HashMap m, String k1, int b, String k2) {
        // Both ints are autoboxed, and if k1 equals k2 the second put wins, so putIntPair(1, m,
        // "x", 2, "x") leaves x mapped to 2.
        m.put(k1, a);
        m.put(k2, b);
    }
    public static void putMixedPair(HashMap m, String k1, Integer a, int b, String k2) {
        // a is stored as given, so a null Integer becomes a null value in the map, which HashMap
        // allows.
        m.put(k1, a);
        m.put(k2, b);
    }
    public static ColorSpace.Named getNTSC_1953() {
        return ColorSpace.Named.NTSC_1953;
    }
    public static ColorSpace.Named getCIE_LAB() {
        return ColorSpace.Named.CIE_LAB;
    }
    public static ColorSpace.Named getCIE_XYZ() {
        return ColorSpace.Named.CIE_XYZ;
    }
}
