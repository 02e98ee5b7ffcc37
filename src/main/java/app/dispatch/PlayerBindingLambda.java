/*
 * Wraps a captured player in a two-argument logging callback. The first argument is a stage label,
 * and the second is an extra value whose type depends on variant.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer;
import com.yy.myuko.feature.videoplayer.ui.DirectOutBinding;
import com.yy.myuko.feature.videoplayer.ui.VideoPlayer_androidKt;

import kotlin.jvm.functions.Function2;

public final class PlayerBindingLambda implements Function2 {
    /** Selects the target that the captured player is passed to. */
    public final int variant;
    public final MyukoGarlenexMediampPlayer player;

    public PlayerBindingLambda(int variant, MyukoGarlenexMediampPlayer player) {
        this.variant = variant;
        this.player = player;
    }

    @Override
    public final Object invoke(Object stageArg, Object extra) {
        // The stage is cast to String for both variants. The second argument is cast to Integer
        // for variant 0 and to String otherwise, so callers must pass the type that matches the
        // variant.
        String logStage = (String) stageArg;
        Object result;
        switch (this.variant) {
            case 0: {
                DirectOutBinding.Companion companion = null;
                result = companion.logStep(this.player, logStage, (Integer) extra);
                break;
            }
            default: {
                result = VideoPlayer_androidKt.logSurfaceStep(this.player, logStage, (String) extra);
                break;
            }
        }
        return result;
    }
}
