/*
 * Wraps one AndroidRewardAdState as a no-argument function. invoke runs one of six static
 * AndroidRewardAdState operations, chosen by the kind given at construction, and returns its
 * result.
 */
package app.dispatch;

import com.yy.myuko.feature.advertising.types.reward.AndroidRewardAdState;

import kotlin.jvm.functions.Function0;

public final class RewardAdStateAccessor implements Function0 {
    public final int kind;
    public final AndroidRewardAdState second;

    public RewardAdStateAccessor(AndroidRewardAdState androidRewardAdState, int i) {
        this.kind = i;
        this.second = androidRewardAdState;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 4 each map to one operation; 5 and any value outside 0 to 4, including
        // negatives, reach clearLoadAndShowFlag.
        switch (this.kind) {
            case 0:
                return AndroidRewardAdState.queryLoadFailMessages(this.second);
            case 1:
                return AndroidRewardAdState.fetchLoadFailMessages(this.second);
            case 2:
                return AndroidRewardAdState.loadRewardAd(this.second);
            case 3:
                return AndroidRewardAdState.onLoadFailed(this.second);
            case 4:
                return AndroidRewardAdState.resetLoadAndShow(this.second);
            default:
                return AndroidRewardAdState.clearLoadAndShowFlag(this.second);
        }
    }
}
