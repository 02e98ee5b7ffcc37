/*
 * Two-argument function that joins two captured values with the two call-time arguments, passes
 * all four to a static method chosen by kind and returns its result. Kind 0 goes to
 * WelfareRepositoryImpl.writeRewardPreview, and any other kind goes to
 * GarlenexPlaybackGateway.handleLoadError.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;
import com.yy.myuko.shared.data.welfare.WelfareRepositoryImpl;
import com.yy.myuko.shared.data.welfare.local.WelfarePageCacheSettings;
import com.yy.myuko.shared.data.welfare.model.RewardPreviewApiData;

import java.io.IOException;

import kotlin.jvm.functions.Function2;

/**
 * Function2 that captures an owner/argument pair and passes it, together with
 * the two invocation arguments, to a static method chosen by {@code kind}.
 */
public final class PairedActionFunction implements Function2 {

    public final int kind;
    public final Object owner;
    /**
     * Its type depends on kind: a RewardPreviewApiData for 0, a String for every other kind.
     */
    public final Object argument;

    public PairedActionFunction(Object owner, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object firstArgument, Object secondArgument) {
        switch (kind) {
            // The caller must pass a WelfarePageCacheSettings first and a String second; swapping
            // them throws ClassCastException.
            case 0:
                return WelfareRepositoryImpl.writeRewardPreview(
                        (WelfareRepositoryImpl) owner,
                        (RewardPreviewApiData) argument,
                        (WelfarePageCacheSettings) firstArgument,
                        (String) secondArgument);
            default:
                // Every non-zero kind lands here, taking the Integer and IOException in call
                // order; a null in either position passes its cast.
                return GarlenexPlaybackGateway.handleLoadError(
                        (GarlenexPlaybackGateway) owner,
                        (String) argument,
                        (Integer) firstArgument,
                        (IOException) secondArgument);
        }
    }
}
