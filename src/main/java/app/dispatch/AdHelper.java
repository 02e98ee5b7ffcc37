/*
 * Static helpers append values to a StringBuilder in fixed orders, read fields of a running task,
 * or pass built strings to a logging call. Two callback methods pick their target from the kind
 * given at construction. The static helpers share no state.
 */
package app.dispatch;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.util.SparseArray;

public final class AdHelper implements com.velrilio.sdk.utils.k.a, com.sigmob.sdk.mraid.h.b {
    /**
     * Fixed at construction. onAddExtra tests it only for 3 and onReady only for 13, so one
     * instance can serve both interfaces with different targets.
     */
    public final int kind;

    public AdHelper(int i) {
        this.kind = i;
    }

    public static ComponentName baseActivityOf(ActivityManager.RunningTaskInfo info) {
        return info.baseActivity;
    }

    public static SparseArray querySparseArray(int viewId, Class clazz) {
        // Passes viewId and clazz to the second and third calls in the chain and returns the
        // result of the final sn() call as a raw SparseArray.
        return com.lorradex.hr.q.a().a(viewId).a(clazz).sn();
    }

    public static String appendQuadAndGet(int someInt, String first, String second, String third, StringBuilder builder) {
        // Unlike appendQuad, the int goes first: 7, "a", "b", "c" appends "7abc". The returned
        // string is the whole builder, including any earlier content.
        builder.append(someInt);
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static String formatThrowable(String prefix, Throwable throwable) {
        return new StringBuilder(prefix).append(throwable).toString();
    }

    public static void appendQuad(int someInt, String first, String second, String third, StringBuilder builder) {
        // The int is appended last here, so 7, "a", "b", "c" adds "abc7". Nothing is returned.
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(someInt);
    }

    public static void appendLongPair(long someLong, String first, String second, StringBuilder builder) {
        builder.append(first);
        builder.append(second);
        builder.append(someLong);
    }

    public static void logPair(String part1, String part2, String logTag) {
        com.kwad.sdk.core.d.c.d(logTag, new StringBuilder(part1).append(part2).toString());
    }

    public static void appendBoolPair(String first, String second, StringBuilder builder, boolean firstFlag, boolean secondFlag) {
        builder.append(first);
        // Each flag follows its own label: "x=", "y=", true, false appends "x=truey=false".
        builder.append(firstFlag);
        builder.append(second);
        builder.append(secondFlag);
    }

    public static void appendLongBool(StringBuilder builder, long someLong, String separator, boolean flag) {
        builder.append(someLong);
        builder.append(separator);
        builder.append(flag);
    }

    public static ComponentName topActivityOf(ActivityManager.RunningTaskInfo info) {
        return info.topActivity;
    }

    @Override
    public final void onAddExtra(Object object) {
        // Only kind 3 reaches s.c. Every other kind, including 13, falls to s.d.
        switch (this.kind) {
            case 3:
                com.velrilio.sdk.strategy.s.c(object);
                return;
            default:
                com.velrilio.sdk.strategy.s.d(object);
        }
    }

    @Override
    public final void onReady(com.sigmob.sdk.mraid.v videoController, com.sigmob.sdk.base.common.v videoClickListener) {
        // Only kind 13 reaches z_2.u. Any other value, including 3, goes to z_2.t.
        switch (this.kind) {
            case 13:
                com.sigmob.sdk.nativead.z_2.u(videoController, videoClickListener);
                return;
            default:
                com.sigmob.sdk.nativead.z_2.t(videoController, videoClickListener);
        }
    }

    public static void appendLongAndBoolean(StringBuilder builder, long value, String label, boolean flag) {
        // Same order as appendLongBool: 5, ":", true appends "5:true".
        builder.append(value).append(label).append(flag);
    }
}
