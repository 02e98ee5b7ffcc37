/*
 * Wraps six unrelated callbacks behind a single Consumer, each fed the accepted value together
 * with one captured target. The target's expected type depends on kind, so the constructor
 * arguments and kind must be paired correctly. A mismatch surfaces as ClassCastException only when
 * accept runs, not at construction.
 */
package app.dispatch;

import android.content.res.Configuration;
import android.net.Uri;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.processing.SurfaceProcessorNode;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoSpec;
import androidx.compose.runtime.MutableState;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;

import com.yy.myuko.core.ui.foundation.layout.ProvideAppWindowSize_androidKt;
import com.yy.myuko.feature.videoplayer.ui.pip.AndroidPipController;

import java.util.Map;

/** Consumers on captured targets, routed by kind. */
public final class PipWindowConsumer implements Consumer {
    public final Object target;
    /**
     * Codes 0 to 4 select explicit branches; any other value, such as 5 or -1, completes the
     * captured future with the accepted SurfaceRequest.Result.
     */
    public final int kind;

    public PipWindowConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0: AndroidPipController.onPipModeChanged((AndroidPipController) target, (PictureInPictureModeChangedInfo) value); return;
            // Here the target must be a MutableState and the accepted value a Configuration.
            case 1: ProvideAppWindowSize_androidKt.onConfigurationChanged((MutableState) target, (Configuration) value); return;
            case 2: Recorder.a((Recorder) target, (Uri) value); return;
            case 3: Recorder.Builder.a((QualitySelector) target, (VideoSpec.Builder) value); return;
            case 4: SurfaceProcessorNode.b((Map) target, (SurfaceRequest.TransformationInfo) value); return;
            default: ((CallbackToFutureAdapter.Completer) target).set((SurfaceRequest.Result) value); return;
        }
    }
}
