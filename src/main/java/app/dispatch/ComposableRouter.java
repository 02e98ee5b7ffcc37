/*
 * Packs a flag, two objects and a kind so that one Function2 class can stand in for several
 * composable restart lambdas and one string-values callback. Each invoke casts the stored objects
 * back to the types its target expects. A kind must therefore always be paired with objects of
 * matching types, or the cast throws ClassCastException when invoke runs.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.yy.myuko.shared.domain.cast.CastSessionState;
import com.yy.myuko.shared.domain.notification.model.Actor;
import com.yy.myuko.shared.domain.notification.model.NoticePayload;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.interaction.LikeScreenKt;
import com.yy.myuko.shared.presentation.widget.CaptchaTextFieldKt;
import com.yy.myuko.shared.presentation.widget.button.AppButtonWidgetsKt;
import com.yy.myuko.shared.presentation.widget.button.ButtonStyle;

import io.ktor.util.StringValuesBuilder;
import io.ktor.util.StringValuesKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Function2 that holds the captured arguments and a {@code kind} index;
 * invoke() forwards them to the matching Kt entry.
 */
public final class ComposableRouter implements Function2 {

    public final int kind;
    public final Object first;
    public final boolean flag;
    public final Object second;

    /**
     * Fixes kind at 2, so this constructor always builds the cast screen variant; the general
     * constructor below covers the other kinds.
     */
    public ComposableRouter(CastSessionState.Connected state, boolean enabled, MutableState fixedBitrate) {
        this.kind = 2;
        this.first = state;
        this.flag = enabled;
        this.second = fixedBitrate;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Argument order differs per target: kind 2 passes first ahead of the flag, while kinds 0,
        // 1 and 3 pass the flag first.
        switch (this.kind) {
            case 0 -> {
                return AppButtonWidgetsKt.recomposeStyledButton(flag, (ButtonStyle) first, (Function2) second, (Composer) p1, (Integer) p2);
            }
            case 1 -> {
                return CaptchaTextFieldKt.recomposeCaptchaAction(flag, (String) first, (Function0) second, (Composer) p1, (Integer) p2);
            }
            case 2 -> {
                return CastScreenKt.recomposeConnectedContent((CastSessionState.Connected) first, flag, (MutableState) second, (Composer) p1, (Integer) p2);
            }
            case 3 -> {
                return LikeScreenKt.recomposeLikeContent(flag, (NoticePayload.Like) first, (Actor) second, (Composer) p1, (Integer) p2);
            }
            default -> {
                // Here the two arguments are a name and its values, not a composer
                return StringValuesKt.a(flag, (StringValuesBuilder) first, (Function2) second, (String) p1, (List) p2);
            }
        }
    }

    /**
     * Takes kind from the caller; any value outside 0 to 3 reaches the string-values branch.
     */
    public ComposableRouter(boolean flag, Object first, Object second, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }
}
