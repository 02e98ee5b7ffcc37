/*
 * Wraps a report reason and a callback as a no-argument action: invoke hands both to one of four
 * static helpers chosen by kind, callback first and reason second, and returns the helper's
 * result.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuReportReasonGridKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalReportPanelKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ReportReasonThunk implements Function0 {
    public final Function1 callback;
    public final ReportReason reason;
    /**
     * 0 and 1 route to the danmaku grid helpers and 2 to the vertical panel select helper; any
     * other value, for example 3 or 7, goes to the panel toggle helper.
     */
    public final int kind;

    public ReportReasonThunk(Function1 callback, ReportReason reason, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Function1 callback = this.callback;
                return DanmakuReportReasonGridKt.selectGridReason(callback, reason);
            }
            case 1: {
                Function1 callback = this.callback;
                return DanmakuReportReasonGridKt.toggleGridReason(callback, reason);
            }
            case 2: {
                Function1 callback = this.callback;
                return VerticalReportPanelKt.selectPanelReason(callback, reason);
            }
            default: {
                Function1 callback = this.callback;
                return VerticalReportPanelKt.togglePanelReason(callback, reason);
            }
        }
    }
}
