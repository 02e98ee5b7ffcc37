/*
 * Builds a reward ad failure message from a captured text, SDK error and message only when a
 * caller runs invoke(). The mode picks the listener helper that formats it: load error, play error
 * or auto-load failure. All three helpers receive the same three values in the same order: text,
 * then error, then message.
 */
package app.dispatch;

import com.velrilio.sdk.WindMillError;
import com.yy.myuko.feature.advertising.types.reward.RewardAd_androidKt$createRewardAdListener$8;
import com.yy.myuko.feature.advertising.types.reward.RewardAd_androidKt$createRewardAutoLoadListener$2;

import kotlin.jvm.functions.Function0;

/** No-arg {@code Function0.invoke()} building a reward ad failure message from the captured values. */
public final class FailureLogEntry implements Function0 {

    /** 0: load error, 1: play error, otherwise: auto-load failure. */
    public final int mode;
    public final String text;
    public final WindMillError error;
    public final String message;

    public FailureLogEntry(String text, WindMillError error, String message, int mode) {
        this.mode = mode;
        this.text = text;
        this.error = error;
        this.message = message;
    }

    @Override
    public Object invoke() {
        // Only 0 and 1 are matched. Any other mode, including a negative one, is treated as an
        // auto-load failure.
        switch (mode) {
            case 0:
                {
                    // The locals only copy the final fields, so the message always reflects the
                    // values given at construction.
                    WindMillError loadError = error;
                    String loadMessage = message;
                    return RewardAd_androidKt$createRewardAdListener$8.loadErrorMessage(text, loadError, loadMessage);
                }
            case 1:
                {
                    WindMillError playError = error;
                    String playMessage = message;
                    return RewardAd_androidKt$createRewardAdListener$8.playErrorMessage(text, playError, playMessage);
                }
            default:
                {
                    WindMillError autoLoadError = error;
                    String autoLoadMessage = message;
                    return RewardAd_androidKt$createRewardAutoLoadListener$2.autoLoadFailMessage(text, autoLoadError, autoLoadMessage);
                }
        }
    }
}
