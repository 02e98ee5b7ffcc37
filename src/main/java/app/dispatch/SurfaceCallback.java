/*
 * Captures a size, an ordering value and opaque and secure flags. When invoked with a SurfaceView,
 * it forwards them plus the view to AndroidExternalSurface_androidKt.g.
 */
package app.dispatch;

import android.view.SurfaceView;

import androidx.compose.foundation.AndroidExternalSurface_androidKt;

import kotlin.jvm.functions.Function1;

public final class SurfaceCallback implements Function1 {
    public final long size;
    public final boolean opaque;
    public final int order;
    public final boolean secure;

    /**
     * Parameters arrive as size, order, opaque, secure, but g receives size, opaque, order,
     * secure.
     */
    public SurfaceCallback(long size, int order, boolean opaque, boolean secure) {
        this.size = size;
        this.opaque = opaque;
        this.order = order;
        this.secure = secure;
    }

    @Override
    public final Object invoke(Object p1) {
        return AndroidExternalSurface_androidKt.g(this.size, this.opaque, this.order, this.secure, (SurfaceView) p1);
    }
}
