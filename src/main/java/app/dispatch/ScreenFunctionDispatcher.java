/*
 * Turns a captured Function1 into a no-argument callback by passing it to one of thirty helper
 * functions selected by kind. The targets belong to the member center, the settings panel, the
 * movable player, the narrow full and narrow normal layouts, the player bottom bar and content, a
 * pre-roll gate, profile editing, and one Ktor parsing helper. invoke takes no arguments, so the
 * captured callback is the only input each target receives, and each result is returned unchanged.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.ad.PreRollGateForceTimeoutKt;
import com.yy.myuko.shared.presentation.screen.episode.component.MoreSettingsPanelHostKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerBottomBarKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapperKt;
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterScreenKt;
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;

import io.ktor.http.parsing.ParserDslKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScreenFunctionDispatcher implements Function0 {
    /**
     * This single value is forwarded to every target; it is never called here, only passed on.
     */
    public final Function1 callback;
    /**
     * Targets are grouped by screen: 0 to 1 member center, 2 settings, 3 to 4 movable player, 5 to
     * 7 narrow full, 8 to 12 narrow normal layout, 13 to 19 narrow normal player, 20 parser, 21 to
     * 22 bottom bar, 23 player content, 24 pre-roll, and 25 and above profile edit.
     */
    public final int kind;

    /**
     * kind comes after the callback, so callers pass the function first and the selector second.
     */
    public ScreenFunctionDispatcher(Function1 function1, int i) {
        this.kind = i;
        this.callback = function1;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MemberCenterScreenKt.memberCenterFirstCallbackLambda(this.callback);
            case 1:
                return MemberCenterScreenKt.memberCenterSecondCallbackLambda(this.callback);
            case 2:
                return MoreSettingsPanelHostKt.moreSettingsCallbackLambda(this.callback);
            case 3:
                return MovablePlayerWrapperKt.movablePlayerFirstCallbackLambda(this.callback);
            case 4:
                return MovablePlayerWrapperKt.movablePlayerSecondCallbackLambda(this.callback);
            case 5:
                return NarrowFullLayoutKt.narrowFullFirstCallbackLambda(this.callback);
            case 6:
                return NarrowFullLayoutKt.narrowFullSecondCallbackLambda(this.callback);
            case 7:
                return NarrowFullLayoutKt.narrowFullThirdCallbackLambda(this.callback);
            case 8:
                return NarrowNormalLayoutKt.narrowNormalFirstCallbackLambda(this.callback);
            case 9:
                return NarrowNormalLayoutKt.narrowNormalSecondCallbackLambda(this.callback);
            case 10:
                return NarrowNormalLayoutKt.narrowNormalThirdCallbackLambda(this.callback);
            case 11:
                return NarrowNormalLayoutKt.narrowNormalFourthCallbackLambda(this.callback);
            case 12:
                return NarrowNormalLayoutKt.narrowNormalFifthCallbackLambda(this.callback);
            case 13:
                return NarrowNormalPlayerContentKt.narrowNormalPlayerFirstCallbackLambda(this.callback);
            case 14:
                return NarrowNormalPlayerContentKt.narrowNormalPlayerSecondCallbackLambda(this.callback);
            case 15:
                return NarrowNormalPlayerContentKt.narrowNormalPlayerThirdCallbackLambda(this.callback);
            case 16:
                return NarrowNormalPlayerContentKt.narrowNormalPlayerFourthCallbackLambda(this.callback);
            case 17:
                return NarrowNormalPlayerContentKt.narrowNormalPlayerFifthCallbackLambda(this.callback);
            case 18:
                return NarrowNormalPlayerContentKt.narrowNormalPlayerSixthCallbackLambda(this.callback);
            case 19:
                return NarrowNormalPlayerContentKt.narrowNormalPlayerSeventhCallbackLambda(this.callback);
            case 20:
                // Case 20 calls into the Ktor parser DSL rather than an app screen, using the same
                // single-callback shape.
                return ParserDslKt.a(this.callback);
            case 21:
                return PlayerBottomBarKt.playerBottomBarFirstCallbackLambda(this.callback);
            case 22:
                return PlayerBottomBarKt.playerBottomBarSecondCallbackLambda(this.callback);
            case 23:
                return PlayerContentKt.playerContentCallbackLambda(this.callback);
            case 24:
                return PreRollGateForceTimeoutKt.preRollGateCallbackLambda(this.callback);
            case 25:
                return ProfileEditScreenKt.profileEditFirstCallbackLambda(this.callback);
            case 26:
                return ProfileEditScreenKt.profileEditSecondCallbackLambda(this.callback);
            case 27:
                return ProfileEditScreenKt.profileEditThirdCallbackLambda(this.callback);
            case 28:
                return ProfileEditScreenKt.profileEditFourthCallbackLambda(this.callback);
            // Every kind from 29 upward and every negative value reaches the fifth profile-edit
            // target, so an out-of-range selector is not rejected.
            default:
                return ProfileEditScreenKt.profileEditFifthCallbackLambda(this.callback);
        }
    }
}
