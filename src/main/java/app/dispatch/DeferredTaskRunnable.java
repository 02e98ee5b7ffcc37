/*
 * Binds two arguments and a task number into a Runnable so a call can be posted to an executor or
 * thread and run later. run() casts param1 and param2 to the types the chosen case needs and
 * passes both to one static helper. Kinds 0 to 28 each pick one helper, and any other value falls
 * through to the last case. Nothing is returned or caught here. An exception from the helper, or a
 * ClassCastException from a kind paired with the wrong arguments, reaches whatever thread runs the
 * task.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.imagecapture.RequestWithCallback;
import androidx.camera.core.imagecapture.TakePictureManager;
import androidx.camera.core.imagecapture.TakePictureRequest;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.processing.SurfaceProcessorWithExecutor;
import androidx.camera.video.VideoCapture;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.CodecParameters;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.room.TransactionExecutor;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpConfig;
import androidx.webkit.WebViewStartUpResult;
import androidx.window.area.RearDisplaySessionImpl;
import androidx.window.area.WindowAreaControllerImpl;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;
import com.garlenex.player.zqmf.ZqmfLocalServer;

import java.net.Socket;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class DeferredTaskRunnable implements Runnable {

    // Selects which task run() executes.
    public final int kind;

    /**
     * First argument. Its role varies by kind: usually the receiver, but a Runnable for kinds 6
     * and 7, a Socket for kind 19 and a start-up config for kind 15.
     */
    public final Object param1;

    /**
     * Second argument. For kinds 6 and 7 it is the CountDownLatch or TransactionExecutor, and for
     * kind 19 it is the gateway that receives the socket.
     */
    public final Object param2;

    /**
     * Constructor order is param1, param2, kind. The kind must match the stored types, because
     * run() checks nothing before casting.
     */
    public DeferredTaskRunnable(Object param1, Object param2, int kind) {
        this.kind = kind;
        this.param1 = param1;
        this.param2 = param2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Kinds 0 to 5 hand camera work to CameraX helpers: a surface output, a capture
            // request, or a request with its image, bitmap, file result or error.
            case 0:
                SurfaceProcessorWithExecutor.a((SurfaceProcessorWithExecutor) this.param1, (SurfaceOutput) this.param2);
                return;
            case 1:
                TakePictureManager.b((TakePictureManager) this.param1, (RequestWithCallback) this.param2);
                return;
            case 2:
                TakePictureRequest.c((TakePictureRequest) this.param1, (ImageProxy) this.param2);
                return;
            case 3:
                TakePictureRequest.d((TakePictureRequest) this.param1, (Bitmap) this.param2);
                return;
            case 4:
                TakePictureRequest.b((TakePictureRequest) this.param1, (ImageCapture.OutputFileResults) this.param2);
                return;
            case 5:
                TakePictureRequest.a((TakePictureRequest) this.param1, (ImageCaptureException) this.param2);
                return;
            case 6:
                // Kinds 6 to 8 pair work with a coordination object: a Runnable with a latch, a
                // Runnable with a TransactionExecutor, and a SettableFuture with a
                // ListenableFuture.
                Threads.a((Runnable) this.param1, (CountDownLatch) this.param2);
                return;
            case 7:
                TransactionExecutor.a((Runnable) this.param1, (TransactionExecutor) this.param2);
                return;
            case 8:
                Util.b((SettableFuture) this.param1, (ListenableFuture) this.param2);
                return;
            case 9:
                VideoCapture.c((VideoCapture) this.param1, (DeferrableSurface) this.param2);
                return;
            case 10:
                // Kinds 10 to 13 forward a String, a video size, an exception or codec parameters
                // to a video renderer event dispatcher.
                VideoRendererEventListener.EventDispatcher.i((VideoRendererEventListener.EventDispatcher) this.param1, (String) this.param2);
                return;
            case 11:
                VideoRendererEventListener.EventDispatcher.f((VideoRendererEventListener.EventDispatcher) this.param1, (VideoSize) this.param2);
                return;
            case 12:
                VideoRendererEventListener.EventDispatcher.b((VideoRendererEventListener.EventDispatcher) this.param1, (Exception) this.param2);
                return;
            case 13:
                VideoRendererEventListener.EventDispatcher.k((VideoRendererEventListener.EventDispatcher) this.param1, (CodecParameters) this.param2);
                return;
            case 14:
                // Kinds 14 and 15 swap argument roles. Kind 14 passes a callback with a start-up
                // result, while kind 15 passes a start-up config with its callback.
                WebViewCompat.d((WebViewCompat.WebViewStartUpCallback) this.param1, (WebViewStartUpResult) this.param2);
                return;
            case 15:
                WebViewCompat.a((WebViewStartUpConfig) this.param1, (WebViewCompat.WebViewStartUpCallback) this.param2);
                return;
            case 16:
                // Kinds 16 and 17 deliver a WindAdError to a native ad object or a splash ad
                // object respectively.
                WindNativeUnifiedAd.i((WindNativeUnifiedAd) this.param1, (WindAdError) this.param2);
                return;
            case 17:
                WindSplashAD.o((WindSplashAD) this.param1, (WindAdError) this.param2);
                return;
            case 18:
                WindowAreaControllerImpl.RearDisplaySessionConsumer.a((WindowAreaControllerImpl.RearDisplaySessionConsumer) this.param1, (RearDisplaySessionImpl) this.param2);
                return;
            case 19:
                // Kinds 19 and 20 both take a Socket, but in opposite slots. Kind 19 has the
                // Socket in param1 and the gateway in param2; kind 20 has the server first and the
                // Socket second.
                GarlenexPlaybackGateway.serveSocket((Socket) this.param1, (GarlenexPlaybackGateway) this.param2);
                return;
            case 20:
                ZqmfLocalServer.handleSocket((ZqmfLocalServer) this.param1, (Socket) this.param2);
                return;
            case 21:
                // Kinds 21 to 28 call into the ad SDK's own classes. Their second argument is a
                // view group, context, bitmap, string or list.
                com.sigmob.sdk.nativead.ab.j((com.sigmob.sdk.nativead.ab) this.param1, (ViewGroup) this.param2);
                return;
            case 22:
                com.sigmob.sdk.base.services.b.b((com.sigmob.sdk.base.o) this.param1, (Context) this.param2);
                return;
            case 23:
                com.sigmob.sdk.splash.c.f((com.sigmob.sdk.splash.c) this.param1, (Bitmap) this.param2);
                return;
            case 24:
                com.sigmob.sdk.base.views.c.b((com.sigmob.sdk.base.views.c) this.param1, (String) this.param2);
                return;
            case 25:
                com.sigmob.sdk.mraid2.d.h((com.sigmob.sdk.mraid2.d) this.param1, (List) this.param2);
                return;
            case 26:
                com.sigmob.sdk.mraid2.d.c((com.sigmob.sdk.mraid2.d) this.param1, (String) this.param2);
                return;
            case 27:
                com.sigmob.sdk.splash.f.o((com.sigmob.sdk.splash.f) this.param1, (String) this.param2);
                return;
            case 28:
                com.sigmob.sdk.mraid.h.j((com.sigmob.sdk.mraid.h) this.param1, (Context) this.param2);
                return;
            // Every kind not matched above, negatives included, lands here. An unintended kind
            // reaches this call and fails on the casts unless its arguments happen to be a video
            // ad object and a Bitmap.
            default:
                com.sigmob.sdk.videoAd.j.b0((com.sigmob.sdk.videoAd.j) this.param1, (Bitmap) this.param2);
                return;
        }
    }
}
