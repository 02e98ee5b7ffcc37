/*
 * Lets a Kotlin Function0 run where a Runnable is required, routing it through one of ten static
 * helpers chosen by index. run has no return value, so anything the helpers produce is dropped.
 */
package app.dispatch;

import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider;
import androidx.compose.ui.Actual_androidKt;
import androidx.compose.ui.viewinterop.AndroidViewHolder;
import androidx.core.view.ViewKt;

import com.yy.myuko.core.ui.foundation.widgets.toast.ToastPlatformWindow_androidKt;
import com.yy.myuko.feature.advertising.types.interstitial.AndroidInterstitialAdState$2;
import com.yy.myuko.feature.advertising.types.reward.AndroidRewardAdState;
import com.yy.myuko.shared.presentation.screen.episode.network.AndroidPlayerNetworkSource;
import com.garlenex.player.GarlenexPlayer;

import kotlin.jvm.functions.Function0;

public final class RunnableDispatcher implements Runnable {
    public final int index;
    /**
     * The only data besides index, passed unchanged to whichever helper the index selects.
     */
    public final Function0 action;

    public RunnableDispatcher(Function0 action, int index) {
        super();
        this.index = index;
        this.action = action;
    }

    @Override
    public final void run() {
        // Arrow cases do not fall through, so each run call reaches exactly one helper.
        switch (index) {
            case 0 -> Actual_androidKt.a(this.action);
            case 1 -> AndroidInterstitialAdState$2.runBlock(this.action);
            case 2 -> AndroidPlayerNetworkSource.runNetworkAction(this.action);
            // Indexes 3 and 4 both target the reward ad state class but call different helpers, so
            // they are not interchangeable.
            case 3 -> AndroidRewardAdState.invokeBlock(this.action);
            case 4 -> AndroidRewardAdState.runCallback(this.action);
            case 5 -> AndroidTextContextMenuToolbarProvider.i(this.action);
            case 6 -> AndroidViewHolder.a(this.action);
            case 7 -> ToastPlatformWindow_androidKt.runToastAction(this.action);
            case 8 -> ViewKt.a(this.action);
            // Index 9 and every value outside 0 to 8 land here, so an unknown index still hands
            // the action to GarlenexPlayer.runOnMainThread.
            default -> GarlenexPlayer.runOnMainThread(this.action);
        }
    }
}
