/*
 * Defers building a reward-ad message from an AdInfo. invoke() returns the play-start message for
 * kind 0 and the closed message for any other kind.
 */
package app.dispatch;

import com.velrilio.sdk.models.AdInfo;
import com.yy.myuko.feature.advertising.types.reward.RewardAd_androidKt$createRewardAdListener$8;

import kotlin.jvm.functions.Function0;

public final class RewardAdInfoGetter implements Function0 {
    public final AdInfo adInfo;
    // Selects which call invoke() forwards to.
    public final int kind;

    public RewardAdInfoGetter(AdInfo adInfo, int kind) {
        this.kind = kind;
        this.adInfo = adInfo;
    }

    @Override
    public final Object invoke() {
        // The same captured AdInfo is used on every call.
        switch (this.kind) {
            case 0:
                return RewardAd_androidKt$createRewardAdListener$8.playStartMessage(this.adInfo);
            default:
                return RewardAd_androidKt$createRewardAdListener$8.closedMessage(this.adInfo);
        }
    }
}
