/*
 * Packs a Compose MutableState and a boolean into a no-argument Kotlin function; each invoke
 * passes the state, then the flag, to one of two static helpers.
 */
package app.dispatch;

import androidx.compose.runtime.MutableState;

import com.yy.myuko.shared.presentation.ad.AdSdkRenderHostKt;
import com.yy.myuko.shared.presentation.screen.episode.player.AwaitingFirstFrameKt;

import kotlin.jvm.functions.Function0;

public final class BooleanStateSupplier implements Function0 {
    // Selects which callback this instance forwards to.
    public final int classId;
    public final boolean flag;
    public final MutableState state;

    public BooleanStateSupplier(boolean flag, MutableState mutableState, int i) {
        this.classId = i;
        this.flag = flag;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only index 0 reaches the ad host helper; any other value, including negatives, takes the
        // default branch.
        switch (this.classId) {
            case 0:
                return AdSdkRenderHostKt.y(this.state, this.flag);
            default:
                return AwaitingFirstFrameKt.a(this.state, this.flag);
        }
    }
}
