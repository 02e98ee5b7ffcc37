/*
 * Implements a Guava Supplier that, on each get, passes the captured Android Context to one of
 * nine static calls on AudioFocusManager, DefaultPreloadManager.Builder or ExoPlayer.Builder and
 * returns the result. The kind code fixed at construction decides which call runs.
 */
package app.dispatch;

import android.content.Context;

import androidx.media3.common.audio.AudioFocusManager;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;

import com.google.common.base.Supplier;

public final class MediaComponentSupplier implements Supplier {
    /**
     * Kinds 0 to 7 map one to one onto the listed calls, and any other value runs
     * ExoPlayer.Builder.k.
     */
    public final int kind;
    public final Context context;

    public MediaComponentSupplier(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public Object get() {
        // get stores nothing, so every call runs the chosen static method again. For example, kind
        // 3 calls ExoPlayer.Builder.b(context) each time.
        switch (kind) {
            case 0:
                return AudioFocusManager.b(context);
            case 1:
                return DefaultPreloadManager.Builder.a(context);
            case 2:
                return DefaultPreloadManager.Builder.d(context);
            case 3:
                return ExoPlayer.Builder.b(context);
            case 4:
                return ExoPlayer.Builder.e(context);
            case 5:
                return ExoPlayer.Builder.d(context);
            case 6:
                return ExoPlayer.Builder.u(context);
            case 7:
                return ExoPlayer.Builder.l(context);
            default:
                return ExoPlayer.Builder.k(context);
        }
    }

}
