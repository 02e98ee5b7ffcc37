/*
 * Packages a target object and an int as a Runnable, so the pair can be handed to an executor and
 * passed on later. The kind picks one of nine static members, each taking the target cast to its
 * own type plus the int; the target field is Object so one class serves every kind.
 */
package app.dispatch;

import androidx.camera.core.imagecapture.TakePictureRequest;
import androidx.camera.video.internal.audio.BufferedAudioStream;
import androidx.camera.view.CameraController;
import androidx.core.content.res.ResourcesCompat;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer;
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer$garlenexListener$1;

public final class IntValueRunnable implements Runnable {

    public final Object target;
    public final int value;
    public final int kind;

    /**
     * This constructor fixes kind to 3, the only branch whose member takes the int before the
     * target.
     */
    public IntValueRunnable(int value, MyukoGarlenexMediampPlayer target) {
        this.kind = 3;
        this.value = value;
        this.target = target;
    }

    /**
     * Callers must pair each kind with a target of the matching type; a mismatch throws
     * ClassCastException only when run executes, not here.
     */
    public IntValueRunnable( Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.k((AudioRendererEventListener.EventDispatcher) target, value);
                return;

            case 1:
                BufferedAudioStream.d((BufferedAudioStream) target, value);
                return;

            case 2:
                CameraController.c((CameraController) target, value);
                return;

            case 3:
                MyukoGarlenexMediampPlayer$garlenexListener$1.dataValueCallback(value, (MyukoGarlenexMediampPlayer) target);
                return;

            case 4:
                ResourcesCompat.FontCallback.b((ResourcesCompat.FontCallback) target, value);
                return;

            case 5:
                SideSheetBehavior.b((SideSheetBehavior) target, value);
                return;

            case 6:
                TakePictureRequest.e((TakePictureRequest) target, value);
                return;

            case 7:
                com.sigmob.sdk.videoplayer.j.u((com.sigmob.sdk.videoplayer.j) target, value);
                return;

            // Kind 8 and any value outside 0 to 7 reach this branch.
            default:
                com.sigmob.sdk.videoAd.j.p((com.sigmob.sdk.videoAd.j) target, value);
                return;
        }
    }
}
