/*
 * A no-argument function runs one of nine PlayerContentKt handlers against a captured
 * VideoSideSheetsController. This lets callbacks that take no arguments still reach the
 * controller. The variant, fixed at construction, picks the handler, and each call returns that
 * handler's result.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetsController;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function0;

public final class ResolutionSheetOpener implements Function0 {
    public final int variant;
    public final VideoSideSheetsController sheetsController;

    public ResolutionSheetOpener(VideoSideSheetsController sheetsController, int variant) {
        this.variant = variant;
        this.sheetsController = sheetsController;
    }

    @Override
    public final Object invoke() {
        // Variants 0 to 7 are listed. Variant 8 and every value outside that range go to
        // onSideSheetDismissed, so a wrong number calls that handler instead of failing.
        switch (this.variant) {
            case 0:
                return PlayerContentKt.onSkipSheetClosed(this.sheetsController);
            case 1:
                return PlayerContentKt.onSideSheetOpened(this.sheetsController);
            case 2:
                return PlayerContentKt.onSideSheetClosed(this.sheetsController);
            case 3:
                return PlayerContentKt.onDanmakuSheetClosed(this.sheetsController);
            case 4:
                return PlayerContentKt.closeSideSheet(this.sheetsController);
            case 5:
                return PlayerContentKt.reopenSideSheet(this.sheetsController);
            case 6:
                return PlayerContentKt.closeSideSheet2(this.sheetsController);
            case 7:
                return PlayerContentKt.onSideSheetReset(this.sheetsController);
            default:
                return PlayerContentKt.onSideSheetDismissed(this.sheetsController);
        }
    }
}
