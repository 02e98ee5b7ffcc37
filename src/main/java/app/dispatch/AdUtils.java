/*
 * Static helpers build strings, fill maps and sparse arrays, write log lines, style views and
 * release a media retriever. One callback picks its target from the kind set at construction. Some
 * string helpers return a new builder and others mutate the caller's builder, so the caller must
 * know which one it holds. The log helpers finish their message before passing it on with a tag.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorradex.en.qk;
import com.czhj.sdk.logger.SigmobLog;
import com.kwad.components.ad.splashscreen.monitor.SplashMonitorInfo;
import com.kwad.sdk.h_2;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class AdUtils implements com.sigmob.sdk.base.common.ae.a {
    public final int kind;

    public AdUtils(int kind) {
        this.kind = kind;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on an unparseable colorHex. In that case
     * the drawable is left unchanged and ka.ml is never reached. The returned int comes from ka.ml
     * alone.
     */
    public static int tintDrawable(String colorHex, GradientDrawable drawable, Context context, float density) {
        drawable.setColor(Color.parseColor(colorHex));
        return com.lorradex.aff.ka.ml(context, density);
    }

    public static LinearLayout.LayoutParams createLayoutParamsWithId(TextView tv, int viewId, int width, int height) {
        // The id is set on the view, but the params are only returned and not attached to tv, so
        // the caller must apply them.
        tv.setId(viewId);
        return new LinearLayout.LayoutParams(width, height);
    }

    public static SplashMonitorInfo createMonitorInfo(int status) {
        return new SplashMonitorInfo().setStatus(status);
    }

    public static String concatWithLong(long id, String prefix, String separator, String suffix) {
        // Parameter order differs from output order: 42, "id=", ",", "ok" returns "id=42,ok".
        return new StringBuilder(prefix).append(id).append(separator).append(suffix).toString();
    }

    public static String concatWithFile(File file, String prefix, String suffix) {
        return new StringBuilder(prefix).append(file).append(suffix).toString();
    }

    public static String appendInfo(StringBuilder builder, String extra) {
        // Whatever h_2.EI() returns is placed before extra, and the full builder content is
        // returned.
        builder.append(h_2.EI());
        builder.append(extra);
        return builder.toString();
    }

    public static StringBuilder buildLongSequence(long id, String prefix, String separator, String suffix) {
        // Same sequence as concatWithLong, but the builder itself is returned so the caller can
        // keep appending.
        return new StringBuilder(prefix).append(id).append(separator).append(suffix);
    }

    public static StringBuilder buildBooleanSequence(String prefix, String separator, String suffix, boolean first, boolean second) {
        // The flags sit around separator, then suffix follows: "a", "|", ";", true, false gives
        // "atrue|false;".
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix);
    }

    public static HashMap singletonMap(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static void appendAllValues(int intValue, long longValue, String separator, StringBuilder builder) {
        // The long precedes the int even though the int is the first parameter: 1, 20L, "/"
        // appends "20/1".
        builder.append(longValue);
        builder.append(separator);
        builder.append(intValue);
    }

    /**
     * A second put on the same key overwrites the first. If key1 equals key2, only value2
     * remains.
     */
    public static void putSparseInts(int value1, SparseArray sparseArray, int key1, int value2, int key2) {
        sparseArray.put(key1, value1);
        sparseArray.put(key2, value2);
    }

    public static void putSparseIntString(int intValue, SparseArray sparseArray, int key1, int key2, String stringValue) {
        // An Integer goes under key1 and a String under key2. When the keys are equal, only the
        // String remains.
        sparseArray.put(key1, intValue);
        sparseArray.put(key2, stringValue);
    }

    public static void logWithCode(int code, String prefix, String logTag) {
        com.kwad.sdk.core.d.c.d(logTag, new StringBuilder(prefix).append(code).toString());
    }

    public static void logHex(int number, StringBuilder builder, String logTag) {
        // Integer.toHexString writes the bits as unsigned hex, so 255 appends "ff" and -1 appends
        // "ffffffff".
        builder.append(Integer.toHexString(number));
        com.kwad.sdk.core.d.c.d(logTag, builder.toString());
    }

    public static void appendLongs(long timestamp, String retentionPeriod, String sizeLimit, StringBuilder builder) {
        builder.append(timestamp);
        builder.append(retentionPeriod);
        builder.append(sizeLimit);
    }

    // Closes the retriever; an executor is shut down and awaited instead of released.
    public static void closeQuietly(MediaMetadataRetriever retriever) throws Exception {
        // MediaMetadataRetriever implements AutoCloseable on newer platform versions. On those
        // versions this branch returns early and release() is never called.
        if (retriever instanceof AutoCloseable) {
            ((AutoCloseable) retriever).close();
            return;
        }
        if (retriever instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) retriever;
            // The shared common pool is left running, since other code may still depend on it.
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            // Waits in day-long slices. The loop exits only once awaitTermination
                            // reports true.
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            // The first interrupt escalates to shutdownNow. Later interrupts are
                            // absorbed and waiting continues.
                            if (!interrupted) {
                                service.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        // Restores the interrupt status cleared by the caught exception, so the
                        // caller can still observe it.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else {
            retriever.release();
        }
    }

    public static void sendJsonMessage(com.sigmob.sdk.mraid2.d mraidBridge, String header, String footer, JSONObject payload) {
        // The payload's string form is placed between header and footer, and that single string is
        // handed to a.
        mraidBridge.a(new StringBuilder(header).append(payload).append(footer).toString());
    }

    public static void appendBooleans(String separator, String suffix, StringBuilder builder, boolean first, boolean second) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        builder.append(suffix);
    }

    public static void logInt(StringBuilder builder, int code, String logTag) {
        builder.append(code);
        com.kwad.sdk.core.d.c.d(logTag, builder.toString());
    }

    public static void logBuilder(StringBuilder builder, String message) {
        builder.append(message);
        SigmobLog.i(builder.toString());
    }

    public static void logBuilderTo(StringBuilder builder, String message, String logTag) {
        builder.append(message);
        com.kwad.sdk.core.d.c.d(logTag, builder.toString());
    }

    public static void logThrowable(Throwable e, StringBuilder builder, String logTag) {
        // If getMessage returns null, the literal "null" is appended.
        builder.append(e.getMessage());
        qk.q(logTag, builder.toString());
    }

    public static boolean fileExists(String path) {
        // Only existence is checked, so a directory at path also gives true.
        return new File(path).exists();
    }

    public static void logAppended(StringBuilder builder, String prefix, String suffix) {
        builder.append(prefix);
        builder.append(suffix);
        SigmobLog.i(builder.toString());
    }

    @Override
    public final void onAddExtra(Object object) {
        switch (this.kind) {
            case 14:
                // Only kind 14 reaches f.p. All other kinds go to o.c.
                com.sigmob.sdk.splash.f.p(object);
                return;
            default:
                com.sigmob.sdk.base.common.o.c(object);
        }
    }
}
