/*
 * Defers a HoneyAdClient reward-ad step as a no-argument function that captures one request and
 * one client. Kind 0 calls runRewardRequest and any other kind calls finishRewardRequest, and the
 * result is returned unchanged.
 */
package app.dispatch;

import com.yy.myuko.feature.ad.adapter.honey.HoneyAdClient;
import com.yy.myuko.feature.ad.facade.RewardAdRequest;

import kotlin.jvm.functions.Function0;

public final class HoneyAdThunk implements Function0 {
    public final RewardAdRequest request;
    public final HoneyAdClient client;
    public final int kind;

    public HoneyAdThunk(RewardAdRequest request, HoneyAdClient client, int kind) {
        this.kind = kind;
        this.request = request;
        this.client = client;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return HoneyAdClient.runRewardRequest(this.request, this.client);
            default:
                return HoneyAdClient.finishRewardRequest(this.request, this.client);
        }
    }
}
