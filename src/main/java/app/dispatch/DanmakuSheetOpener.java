/*
 * Captures a boolean and a VideoSideSheetsController into a no-argument action. Kind 0 calls
 * onSideSheetVisibilityChanged and any other kind calls onSpeedSheetToggled, both with the flag
 * first and the controller second.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetsController;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function0;

public final class DanmakuSheetOpener implements Function0 {
    public final int kind;
    /**
     * Fixed at construction, so the action passes the same value each time it runs.
     */
    public final boolean flag;
    public final VideoSideSheetsController controller;

    public DanmakuSheetOpener(boolean flag, VideoSideSheetsController videoSideSheetsController, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.controller = videoSideSheetsController;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return PlayerContentKt.onSideSheetVisibilityChanged(this.flag, this.controller);
            default:
                return PlayerContentKt.onSpeedSheetToggled(this.flag, this.controller);
        }
    }
}
