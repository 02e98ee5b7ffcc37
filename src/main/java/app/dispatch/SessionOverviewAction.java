/*
 * Captures a Function1 callback and a SessionOverview into a no-argument click handler for the
 * message center. Index 0 calls onSessionsSectionClick and any other index calls
 * onGridSectionClick, and each receives the callback and overview unchanged.
 */
package app.dispatch;

import com.yy.myuko.shared.domain.notification.model.SessionOverview;
import com.yy.myuko.shared.presentation.screen.msg.MsgCenterScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SessionOverviewAction implements Function0 {
    public final int caseIndex;
    public final Function1 callback;
    public final SessionOverview overview;

    /**
     * Both fields are final, so every call passes this same overview. A handler built for one
     * session keeps reporting that session.
     */
    public SessionOverviewAction(Function1 function1, SessionOverview sessionOverview, int i) {
        this.caseIndex = i;
        this.callback = function1;
        this.overview = sessionOverview;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return MsgCenterScreenKt.onSessionsSectionClick(this.callback, this.overview);
            default:
                return MsgCenterScreenKt.onGridSectionClick(this.callback, this.overview);
        }
    }
}
