/*
 * Composable lambda that draws one small piece of episode screen content with the captured color
 * scheme, chosen by mode. Modes 0 to 2 supply icons for the narrow normal top bar, and modes 3 to
 * 5 supply messages or content for the vertical panels. Each call takes the Composer and an int
 * from the caller and forwards them unchanged.
 */
package app.dispatch;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;

import kotlin.jvm.functions.Function2;

// Composable content drawn with the color scheme, chosen by mode.
public final class TopBarContentDispatcher implements Function2 {
    public final MyukoColorScheme scheme;
    public final int mode;

    public TopBarContentDispatcher(MyukoColorScheme scheme, int mode) {
        this.scheme = scheme;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (mode) {
            case 0:
                // p2 is unboxed with intValue, so it must be a non-null Integer in every branch.
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalTopBarKt.smallWindowIcon(scheme, (androidx.compose.runtime.Composer) p1, ((Integer) p2).intValue());
            case 1:
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalTopBarKt.screenMirroringIcon(scheme, (androidx.compose.runtime.Composer) p1, ((Integer) p2).intValue());
            case 2:
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalTopBarKt.moreIcon(scheme, (androidx.compose.runtime.Composer) p1, ((Integer) p2).intValue());
            case 3:
                // From mode 3 the targets move to the narrow full layout panels.
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelKt.renderEmptyMessage(scheme, (androidx.compose.runtime.Composer) p1, ((Integer) p2).intValue());
            case 4:
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalReportPanelKt.reportPanelContent(scheme, (androidx.compose.runtime.Composer) p1, ((Integer) p2).intValue());
            // Mode 5 and any unlisted value show the empty quality message.
            default:
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalResolutionPanelKt.emptyQualityMessage(scheme, (androidx.compose.runtime.Composer) p1, ((Integer) p2).intValue());
        }
    }
}
