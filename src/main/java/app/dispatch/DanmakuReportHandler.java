/*
 * Routes a one-argument callback by kind to one of seven functions. Each function gets the
 * captured flag and callback, followed by the argument cast to that branch's type. Kinds 0, 1 and
 * 3 go to the imported DanmakuReportPanelKt, kinds 2, 4 and 5 go to the same-named class in the
 * player panel package, and any other kind goes to the introduction text-layout handler.
 */
package app.dispatch;

import androidx.compose.ui.text.TextLayoutResult;

import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DanmakuReportPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeIntroductionSectionKt;

import kotlin.jvm.functions.Function1;

public final class DanmakuReportHandler implements Function1 {
    public final int kind;
    public final Function1 callback;
    public final boolean enabled;

    public DanmakuReportHandler(final boolean enabled, final Function1 callback, final int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object o) {
        // Paired kinds take the same argument type but reach different classes: 0 and 2 take a
        // ReportReason, 1 and 4 a boolean, and 3 and 5 a String. A null argument in either boolean
        // branch throws NullPointerException on unboxing.
        switch (this.kind) {
            default: {
                return EpisodeIntroductionSectionKt.onIntroductionTextLayout(this.enabled, this.callback, (TextLayoutResult)o);
            }
            case 5: {
                return com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuReportPanelKt.submitDanmakuReportText(this.enabled, this.callback, (String)o);
            }
            case 4: {
                return com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuReportPanelKt.toggleDanmakuReportVisible(this.enabled, this.callback, (boolean)o);
            }
            case 3: {
                return DanmakuReportPanelKt.handleDanmakuReportText(this.enabled, this.callback, (String)o);
            }
            case 2: {
                return com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuReportPanelKt.selectDanmakuReason(this.enabled, this.callback, (ReportReason)o);
            }
            case 1: {
                return DanmakuReportPanelKt.updateDanmakuReportVisible(this.enabled, this.callback, (boolean)o);
            }
            case 0: {
                return DanmakuReportPanelKt.submitDanmakuReason(this.enabled, this.callback, (ReportReason)o);
            }
        }
    }
}
