/*
 * Deferred zero-argument callback that holds one string. When invoked, it passes that string to
 * one of six static helpers chosen by kind and returns whatever the helper produces.
 */
package app.dispatch;

import androidx.navigation.internal.NavDestinationImpl;

import com.yy.myuko.component.ktor.addressing.rdic.RdicInvoker;
import com.yy.myuko.feature.advertising.types.reward.RewardAd_androidKt$createRewardAutoLoadListener$2;
import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;
import com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase;

import kotlin.jvm.functions.Function0;

public final class AutoLoadLogEntry implements Function0 {
    public final int kind;
    public final String text;

    public AutoLoadLogEntry(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 4 each map to a named helper, and 5 or any other value goes to
        // GarlenexPlaybackGateway.playbackMessage. Nothing is called at construction; the helper
        // runs once on each invocation.
        switch (this.kind) {
            case 0:
                return AdSessionUseCase.sessionMessage(this.text);
            case 1:
                return NavDestinationImpl.b(this.text);
            case 2:
                return RdicInvoker.invokeTimeoutSignal(this.text);
            case 3:
                return RdicInvoker.transportDisconnectedSignal(this.text);
            case 4:
                return RewardAd_androidKt$createRewardAutoLoadListener$2.autoLoadSuccessMessage(this.text);
            default:
                return GarlenexPlaybackGateway.playbackMessage(this.text);
        }
    }
}
