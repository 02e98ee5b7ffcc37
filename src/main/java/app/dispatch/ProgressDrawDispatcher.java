package app.dispatch;

import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.business.videodownload.persistence.VideoCacheLookup_Impl;

import kotlin.jvm.functions.Function1;

/**
 * Lambdas capturing a long and an int: kind 0 draws a progress indicator on a {@link DrawScope},
 * any other kind runs a video cache query on a {@link SQLiteConnection}.
 */
public final class ProgressDrawDispatcher implements Function1 {
    public final int kind;
    public final long color;
    public final int size;

    /**
     * The same long and int feed two unrelated targets, so what they mean is set by the target,
     * not by the field names.
     */
    public ProgressDrawDispatcher(long color, int size, int kind) {
        this.kind = kind;
        this.color = color;
        this.size = size;
    }

    @Override
    public final Object invoke(Object arg) {
        // The argument type depends on kind: a DrawScope for 0, a SQLiteConnection otherwise. A
        // mismatch throws ClassCastException.
        switch (kind) {
            case 0:
                return ProgressIndicatorKt.e(color, size, (DrawScope) arg);
            default:
                return VideoCacheLookup_Impl.runCacheLookupQuery(color, size, (SQLiteConnection) arg);
        }
    }
}
