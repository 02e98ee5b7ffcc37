/*
 * Captures a Function1 and, when invoked with no arguments, passes it to one of twelve static
 * event functions selected by caseId, returning that function's result. Cases 0 to 4 go to
 * WelfareContentKt, case 5 to WelfareHubScreenKt, and 6 onward to WideNormalLayoutKt.
 */
package app.dispatch;

import kotlin.jvm.functions.Function0;

/**
 * 0-arg adapter: deferred call function 0.
 */
public final class DeferredCallFunction0 implements Function0 {
    @Override
    public final Object invoke() {
        // Any caseId above 10 or below 0 reaches relayLayoutEvent, so ids 11 and -1 behave the
        // same.
        switch (caseId) {
            case 0:
                return com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt.forwardWelfareEvent(target1);
            case 1:
                return com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt.dispatchWelfareEvent(target1);
            case 2:
                return com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt.emitWelfareEvent(target1);
            case 3:
                return com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt.sendWelfareEvent(target1);
            case 4:
                return com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt.postWelfareEvent(target1);
            case 5:
                return com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubScreenKt.dispatchHubEvent(target1);
            case 6:
                return com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayoutKt.forwardLayoutEvent(target1);
            case 7:
                return com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayoutKt.dispatchLayoutEvent(target1);
            case 8:
                return com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayoutKt.emitLayoutEvent(target1);
            case 9:
                return com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayoutKt.sendLayoutEvent(target1);
            case 10:
                return com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayoutKt.postLayoutEvent(target1);
            default:
                return com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayoutKt.relayLayoutEvent(target1);
        }
    }

    public final int caseId;
    /**
     * The captured callback is handed over as is. This class never invokes it itself and forwards
     * even a null without checking.
     */
    public final kotlin.jvm.functions.Function1 target1;

    /**
     * Each instance stands for one deferred call; the same caseId and function are reused on every
     * invoke.
     */
    public DeferredCallFunction0(kotlin.jvm.functions.Function1 function, int caseId) {
        this.caseId = caseId;
        this.target1 = function;
    }
}
