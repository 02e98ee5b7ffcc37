/*
 * Binds one Function1 and a kind; when called with no arguments, it passes that Function1 to the
 * single target chosen by kind and returns the target's result. Kinds 0 to 6 reach vertical player
 * content, 7 and 8 the select-episode panel, 9 and 10 the VIP redeem cell, and 11 upward the
 * welfare content functions. Both fields are final, so an instance always calls the same target
 * with the same Function1.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSelectEpisodePanelKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.vip.VipRedeemCellKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Passes the captured callback to one of several functions chosen by kind.
 */
public final class FunctionDispatcher0 implements Function0<Object> {
    /**
     * Selects the target in invoke; 0 to 28 have cases, and anything else, negatives included,
     * goes to runWelfareCallback.
     */
    public final int kind;

    /**
     * Handed unchanged to whichever target kind selects; nothing here checks it for null or calls
     * it directly.
     */
    public final Function1 callback;

    /**
     * No range check is done on kind, so an out-of-range value only shows by landing in the
     * default branch.
     */
    public FunctionDispatcher0(Function1 fn, int kind) {
        this.kind = kind;
        this.callback = fn;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return VerticalPlayerContentKt.onFullscreenToggle(callback);
            case 1: return VerticalPlayerContentKt.onNextEpisode(callback);
            case 2: return VerticalPlayerContentKt.onPanelDismiss(callback);
            case 3: return VerticalPlayerContentKt.onSkipForward(callback);
            case 4: return VerticalPlayerContentKt.onEpisodeAction(callback);
            case 5: return VerticalPlayerContentKt.onDecorationTapped(callback);
            case 6: return VerticalPlayerContentKt.dispatchSkipAction(callback);
            case 7: return VerticalSelectEpisodePanelKt.selectIntroTab(callback);
            case 8: return VerticalSelectEpisodePanelKt.selectEpisodeTab(callback);
            case 9: return VipRedeemCellKt.onRewardIconClick(callback);
            case 10: return VipRedeemCellKt.onCloseVipRedeem(callback);
            case 11: return WelfareContentKt.onClaimClick(callback);
            case 12: return WelfareContentKt.runClaimAction(callback);
            case 13: return WelfareContentKt.onTaskDetailClick(callback);
            case 14: return WelfareContentKt.runHeaderAction(callback);
            case 15: return WelfareContentKt.welfareContentClick(callback);
            case 16: return WelfareContentKt.onTaskCenterClick(callback);
            case 17: return WelfareContentKt.onRetryClick(callback);
            case 18: return WelfareContentKt.onWelfareBack(callback);
            case 19: return WelfareContentKt.onMembershipUpgradeClick(callback);
            case 20: return WelfareContentKt.onSignInDayClick(callback);
            case 21: return WelfareContentKt.runDailyTasksAction(callback);
            case 22: return WelfareContentKt.onWelfareItemClick(callback);
            case 23: return WelfareContentKt.dailySignInCardClick(callback);
            case 24: return WelfareContentKt.onWatchVideoClick(callback);
            case 25: return WelfareContentKt.dailyTasksCard(callback);
            case 26: return WelfareContentKt.onDailyTaskClick(callback);
            case 27: return WelfareContentKt.onTaskCompleteClick(callback);
            case 28: return WelfareContentKt.dailyTasksRegister(callback);
            default: return WelfareContentKt.runWelfareCallback(callback);
        }
    }
}
