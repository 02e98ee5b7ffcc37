package io.sentry.android.core;

import android.view.View;

import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.processing.SurfaceEdge;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.impl.VideoCaptureConfig;
import androidx.compose.foundation.text.BasicText_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;

import io.sentry.ILogger;

import java.net.Socket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A Runnable with five untyped slots, cast by kind into the parameter types of one of four
 * unrelated static helpers. The same slot can hold very different things: first is an
 * AtomicReference, a TextStyle, a VideoCapture or a gateway. The constructor checks nothing, so a
 * slot of the wrong type only fails inside run.
 */
public final /* synthetic */ class t implements Runnable {
    public final /* synthetic */ Object first;
    public final /* synthetic */ Object fourth;
    public final /* synthetic */ Object fifth;
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object second;
    public final /* synthetic */ Object third;

    public /* synthetic */ t(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 builds a view-hierarchy snapshot and needs a CountDownLatch and an ILogger. Kind
        // 1 needs text layout inputs, and kind 2 needs the video capture pieces. Any other value,
        // including 3 or a negative number, uses default and calls watchSocket.
        switch (this.kind) {
            case 0:
                ViewHierarchyEventProcessor.a((AtomicReference) this.first, (View) this.second, (List) this.third, (CountDownLatch) this.fourth, (ILogger) this.fifth);
                return;
            case 1:
                BasicText_androidKt.b((TextStyle) this.first, (LayoutDirection) this.second, (String) this.third, (Density) this.fourth, (FontFamily.Resolver) this.fifth);
                return;
            case 2:
                VideoCapture.g((VideoCapture) this.first, (SurfaceEdge) this.second, (CameraInternal) this.third, (VideoCaptureConfig) this.fourth, (Timebase) this.fifth);
                return;
            default:
                // Passes the gateway, the socket, two AtomicBoolean flags and a Thread, so all
                // five slots have to be filled with these types.
                GarlenexPlaybackGateway.watchSocket((GarlenexPlaybackGateway) this.first, (Socket) this.second, (AtomicBoolean) this.third, (AtomicBoolean) this.fourth, (Thread) this.fifth);
                return;
        }
    }
}
