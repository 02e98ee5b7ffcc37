/*
 * Static helpers, each bundling a short fixed sequence of platform calls: string building, JSON
 * reads, vector path drawing, layout params, file-stat fields and request chains. They keep no
 * state. Builders and collections passed in are changed in place, and some are also returned.
 */
package app.dispatch;

import android.content.ComponentName;
import android.content.Intent;
import android.system.StructStat;
import android.system.StructTimespec;
import android.util.SparseArray;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.List;

import org.json.JSONObject;

public final class BoolLabelFormat {
  /**
   * Parses the text from start up to the first endMarker, then scales it. For example, "w=120px"
   * with start 2 and marker "px" gives "120"; with multiplier 3 and divisor 2 the result is
   * 120*3/2 = 180. indexOf searches from index 0, not from start. A missing marker or a
   * non-numeric slice throws.
   */
  public static int parseScaledSubstring(String text, int start, int multiplier, int divisor, String endMarker) {
    return (Integer.parseInt(text.substring(start, text.indexOf(endMarker))) * multiplier) / divisor;
  }

  /**
   * The default string is parsed on every call, even when the key is present, so an unparsable
   * default throws NumberFormatException whatever the JSON holds.
   */
  public static int optIntOrDefault(String defaultValue, String key, JSONObject json) {
    return json.optInt(key, Integer.valueOf(defaultValue).intValue());
  }

  public static long getSeconds(StructTimespec timespec) {
    return timespec.tv_sec;
  }

  public static StructTimespec getAccessTime(StructStat stat) {
    return stat.st_atim;
  }

  public static WindowInsets consumedWindowInsets() {
    return WindowInsets.CONSUMED;
  }

  /**
   * Adds verb as a rule with no anchor. The variant below also passes subject to addRule.
   */
  public static RelativeLayout.LayoutParams createRuleParams(int width, int height, int verb) {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
    layoutParams.addRule(verb);
    return layoutParams;
  }

  public static RelativeLayout.LayoutParams createRuleParamsWithVerb(int width, int height, int verb, int subject) {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
    layoutParams.addRule(verb, subject);
    return layoutParams;
  }

  public static com.lorradex.hr.q createTypedRequest(int value, Class type) {
    return com.lorradex.hr.q.a().a(value).a(type);
  }

  public static Object createAdRequest(String value) {
    return com.baidu.mobads.sdk.internal.c.a().a(value).a();
  }

  /**
   * Appends text and then suffix, so the char ends the result. The builder keeps the added content
   * after the call returns.
   */
  public static String appendCharAndString(char suffix, String text, StringBuilder builder) {
    builder.append(text);
    builder.append(suffix);
    return builder.toString();
  }

  public static String appendFloatAndString(float value, String suffix, StringBuilder builder) {
    builder.append(value);
    builder.append(suffix);
    return builder.toString();
  }

  /**
   * Returns the runtime class name plus suffix. For example, an Integer with suffix ": " gives
   * "java.lang.Integer: ".
   */
  public static String concatClassName(Number number, String suffix) {
    return number.getClass().getName().concat(suffix);
  }

  public static String concatWithBoolean(String prefix, String first, String second, String suffix, boolean flag) {
    return new StringBuilder(prefix).append(first).append(second).append(flag).append(suffix).toString();
  }

  public static String concatBooleanString(String prefix, boolean flag) {
    return new StringBuilder(prefix).append(flag).toString();
  }

  /**
   * The long is appended before the int, the reverse of the parameter order. The builder itself is
   * returned, so callers can keep appending.
   */
  public static StringBuilder buildLongAndInt(int intValue, long longValue, String prefix, String separator) {
    return new StringBuilder(prefix).append(longValue).append(separator).append(intValue);
  }

  public static StringBuilder buildBooleanAndLong(String prefix, boolean flag, String separator, long value) {
    return new StringBuilder(prefix).append(flag).append(separator).append(value);
  }

  /**
   * From the current point, draws a horizontal line to x, a vertical line by dy, a horizontal line
   * by dx, and a vertical line to y, then closes the shape. The returned nodes include any the
   * builder already held.
   */
  public static List buildRectanglePath(PathBuilder pathBuilder, float x, float dy, float dx, float y) {
    pathBuilder.horizontalLineTo(x);
    pathBuilder.verticalLineToRelative(dy);
    pathBuilder.horizontalLineToRelative(dx);
    pathBuilder.verticalLineTo(y);
    pathBuilder.close();
    return pathBuilder.getNodes();
  }

  /**
   * If valueKey equals classKey, the class replaces the int under that key.
   */
  public static void putIntAndClass(int value, SparseArray sparseArray, int valueKey, int classKey, Class type) {
    sparseArray.put(valueKey, value);
    sparseArray.put(classKey, type);
  }

  /**
   * Appends only the remainder; for example, length 7 with divisor 3 appends 1. A divisor of 0
   * throws ArithmeticException.
   */
  public static void appendLengthModulo(int divisor, StringBuilder builder, String text) {
    builder.append(text.length() % divisor);
  }

  public static void setComponentByName(Intent intent, String packageName, String className) {
    intent.setComponent(new ComponentName(packageName, className));
  }

  /**
   * Closes the current subpath before starting a new one at (x, y). The two absolute lines that
   * follow leave the new subpath open.
   */
  public static void closeAndMoveTo(PathBuilder pathBuilder, float x, float y, float endX, float endY) {
    pathBuilder.close();
    pathBuilder.moveTo(x, y);
    pathBuilder.horizontalLineTo(endX);
    pathBuilder.verticalLineTo(endY);
  }

  public static void logException(Exception exception, StringBuilder builder, String tag) {
    builder.append(exception.getMessage());
    com.octopus.ad.d.b.f.c(tag, builder.toString());
  }

  public static void appendLongPair(Long first, Long second, String firstLabel, String secondLabel, StringBuilder builder) {
    builder.append(firstLabel);
    builder.append(first);
    builder.append(secondLabel);
    builder.append(second);
  }

  /**
   * The flag is written right after prefix, ahead of middle and suffix.
   */
  public static void appendStringsWithBoolean(String prefix, String middle, String suffix, StringBuilder builder, boolean flag) {
    builder.append(prefix);
    builder.append(flag);
    builder.append(middle);
    builder.append(suffix);
  }

  public static long getNanos(StructTimespec timespec) {
    return timespec.tv_nsec;
  }

  public static String buildFloatSuffix(float value, String suffix, StringBuilder builder) {
    return builder.append(value).append(suffix).toString();
  }

  public static String buildBoolLongSequence(String prefix, boolean flag, String middle, long value) {
    return prefix + flag + middle + value;
  }

  public static StringBuilder buildLongThenInt(int second, long first, String prefix, String middle) {
    return new StringBuilder(prefix).append(first).append(middle).append(second);
  }
}
