/*
 * Packs six captured values into a no-argument callback that, when invoked, calls one of three
 * handlers from different features: a back-press handler, an ad load-error handler or a welfare
 * task action. The untyped fields are cast back per variant, so the caller must store them in
 * exactly the order and types that the chosen branch expects.
 */
package app.dispatch;

import androidx.compose.runtime.MutableState;

import com.velrilio.sdk.WindMillError;
import com.yy.myuko.feature.advertising.types.reward.RewardAd_androidKt$createRewardAdListener$8;
import com.yy.myuko.shared.domain.welfare.model.WelfareTask;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanelState;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RetryLoadCallback implements Function0 {
    // Selects which handler runs; the object fields hold different types per variant.
    public final int variant;
    public final Object first;
    public final Function function;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public RetryLoadCallback(Object first, Function function, Object second, Object third, Object fourth, Object fifth, int variant) {
        this.variant = variant;
        this.first = first;
        this.function = function;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variants 0 and 1 are matched; any other value, such as 2, runs the welfare-task branch.
        switch (this.variant) {
            case 0:
                // This branch reads the second and third slots as two separate DraggablePanelState
                // values and the last two slots as MutableState.
                return NarrowFullLayoutKt.handleBackPress((CommentState) this.first, (Function1) this.function, (DraggablePanelState) this.second, (DraggablePanelState) this.third, (MutableState) this.fourth, (MutableState) this.fifth);
            case 1:
                // Here the first and third slots are Function0, the fourth must be a WindMillError
                // and the last a String.
                return RewardAd_androidKt$createRewardAdListener$8.loadErrorHandler((Function0) this.first, (Function1) this.function, (Function0) this.second, (Function1) this.third, (WindMillError) this.fourth, (String) this.fifth);
            default:
                return WelfareContentKt.taskActionButton((WelfareTask) this.first, (Function0) this.function, (Function0) this.second, (Function0) this.third, (Function0) this.fourth, (Function0) this.fifth);
        }
    }
}
