/*
 * Delivers one captured boolean to one captured target when run executes, so the pair can be
 * queued and applied later. The target is stored as Object and cast in run according to kind, so
 * whoever constructs it must pass the matching type.
 */
package app.dispatch;

import android.view.View;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.AudioStreamImpl;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.source.preload.PreCacheHelper;

import com.google.android.material.internal.ViewUtils;

public final class BooleanSetterRunnable implements Runnable {
    public final Object target;
    public final boolean flag;
    public final int kind;

    /**
     * No type check happens here, so a mismatched target shows up only as a ClassCastException
     * when run executes.
     */
    public BooleanSetterRunnable(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Kind 1 expects an AudioStream.AudioStreamCallback rather than an AudioStreamImpl. Every
        // kind from 5 upward, and negative kinds, expect a View.
        switch (this.kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) this.target, this.flag);
                return;
            case 1:
                AudioStreamImpl.a((AudioStream.AudioStreamCallback) this.target, this.flag);
                return;
            case 2:
                Camera2CameraControl.e((Camera2CameraControl) this.target, this.flag);
                return;
            case 3:
                DownloadHelper.d((DownloadHelper) this.target, this.flag);
                return;
            case 4:
                PreCacheHelper.c((PreCacheHelper) this.target, this.flag);
                return;
            default:
                ViewUtils.a((View) this.target, this.flag);
                return;
        }
    }
}
