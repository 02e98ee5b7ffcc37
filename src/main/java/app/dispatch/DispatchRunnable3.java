/*
 * Wraps one captured object as a Runnable whose run performs a single fixed call chosen by
 * selector, so one class can stand for many unrelated tasks. Construction stores both fields and
 * nothing else. run casts target to the type its branch needs, then either calls an instance
 * method on it or passes it to a static method of another class. Nothing is returned and no state
 * is kept between runs.
 */
package app.dispatch;

import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.Recorder;
import androidx.camera.video.internal.encoder.Encoder;
import androidx.compose.material.ripple.RippleHostView;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.MetadataRetrieverInternal;
import androidx.media3.exoplayer.hls.HlsSampleStreamWrapper;
import androidx.media3.exoplayer.source.preload.PreCacheHelper;
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;

import com.czhj.sdk.common.utils.ImageManager;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.hjq.permissions.core.PermissionChannelImpl;
import com.hjq.permissions.core.PermissionChannelImplByRequestPermissions;
import com.hjq.permissions.core.PermissionChannelImplByStartActivityForResult;
import com.hjq.permissions.core.PermissionRequestMainLogic;
import com.quickjs.JSContext;
import com.quickjs.QuickJS;
import com.sigmob.sdk.nativead.LongClickLayout;
import com.yy.myuko.core.ui.foundation.widgets.RetainingWebPDecoder;
import com.garlenex.player.config.RemoteConfigFetcher;
import com.garlenex.player.config.SdkConfig;
import com.garlenex.player.engine.IjkEngine;
import com.garlenex.player.engine.Media3Engine;
import com.garlenex.player.media.ImageVodLocalServer;

import java.util.concurrent.CountDownLatch;

/**
 * {@link Runnable} that captures one target object; {@code selector} picks the call made on it.
 */
public final class DispatchRunnable3 implements Runnable {
    /**
     * Each value from 0 to 28 names its own branch; 29 and any other value reach the
     * RippleHostView call in the default branch.
     */
    public final int selector;

    /**
     * Its required type depends on selector; a mismatched pair shows up only when run executes, as
     * a ClassCastException.
     */
    public final Object target;

    /**
     * Performs no checks, so the caller must pair selector and target correctly.
     */
    public DispatchRunnable3(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public void run() {
        switch (selector) {
            // Instance-call branches such as this one invoke a method on target itself; the
            // static-call branches instead hand target to a method of the named class.
            case 0:
                ((HlsSampleStreamWrapper.Callback) target).onPrepared();
                return;
            case 1:
                IjkEngine.runPostedTask((IjkEngine) target);
                return;
            case 2:
                ((ImageManager.BitmapLoadedListener) target).onBitmapLoadFailed();
                return;
            case 3:
                ImageVodLocalServer.runPostedTask((ImageVodLocalServer) target);
                return;
            case 4:
                JSContext.c((JSContext) target);
                return;
            case 5:
                LongClickLayout.a((LongClickLayout) target);
                return;
            case 6:
                MaterialTimePicker.a((MaterialTimePicker) target);
                return;
            case 7:
                Media3Engine.runPostedTask((Media3Engine) target);
                return;
            // The static method belongs to Media3Engine but target is cast to ExoPlayer, so the
            // target type need not match the class that owns the call; cases 23, 25, 26 and 27 do
            // the same.
            case 8:
                Media3Engine.runPlayerTask((ExoPlayer) target);
                return;
            case 9:
                MetadataRetrieverInternal.c((MetadataRetrieverInternal) target);
                return;
            case 10:
                ((MaterialBackOrchestrator) target).startListeningForBackCallbacksWithPriorityOverlay();
                return;
            // Cases 11 and 12 call a method of the same name on two distinct target types, so each
            // needs its own cast and its own selector.
            case 11:
                ((PermissionChannelImpl) target).handlerPermissionCallback();
                return;
            case 12:
                ((PermissionChannelImplByRequestPermissions) target).handlerPermissionCallback();
                return;
            case 13:
                PermissionChannelImplByStartActivityForResult.a((PermissionChannelImplByStartActivityForResult) target);
                return;
            case 14:
                PermissionRequestMainLogic.b((PermissionRequestMainLogic) target);
                return;
            case 15:
                PlaybackVideoGraphWrapper.b((PlaybackVideoGraphWrapper) target);
                return;
            case 16:
                PlayerControlView.b((PlayerControlView) target);
                return;
            case 17:
                ((PlayerView) target).invalidate();
                return;
            case 18:
                PreCacheHelper.a((PreCacheHelper) target);
                return;
            case 19:
                ((Preview) target).notifyReset();
                return;
            case 20:
                ProcessCameraProvider.b((ProcessCameraProvider) target);
                return;
            case 21:
                ProcessLifecycleOwner.a((ProcessLifecycleOwner) target);
                return;
            case 22:
                QuickJS.a((QuickJS) target);
                return;
            case 23:
                Recorder.j((Encoder) target);
                return;
            case 24:
                RemoteConfigFetcher.runPostedTask((RemoteConfigFetcher) target);
                return;
            case 25:
                RemoteConfigFetcher.runConfigTask((SdkConfig) target);
                return;
            // Selectors 26 to 28 all route to RetainingWebPDecoder, with a Thread, a
            // CountDownLatch and the decoder itself as target.
            case 26:
                RetainingWebPDecoder.runThreadTask((Thread) target);
                return;
            case 27:
                RetainingWebPDecoder.runLatchTask((CountDownLatch) target);
                return;
            case 28:
                RetainingWebPDecoder.runPostedTask((RetainingWebPDecoder) target);
                return;
            // A return ends every branch, so no case falls through and casts the same target to
            // the next branch's type.
            default:
                RippleHostView.a((RippleHostView) target);
                return;
        }
    }

}
