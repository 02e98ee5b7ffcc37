/*
 * Captures a color, a flag and a width as a DrawScope callback that draws either the status bar or
 * the scan overlay. The constructor chosen fixes the branch. Every branch passes color, flag and
 * width in that order, followed by the DrawScope.
 */
package app.dispatch;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import com.yy.myuko.shared.presentation.screen.episode.player.status.PlayerSystemStatusBarKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;

import kotlin.jvm.functions.Function1;

public final class DrawScopeRenderer implements Function1 {
    public final int kind;
    public final long color;
    public final boolean enabled;
    public final float width;

    /**
     * Boolean-first order sets kind 1, which no case names, so the default scan overlay is drawn.
     * For example, new DrawScopeRenderer(true, c, 2f) calls drawScanOverlay(c, true, 2f, scope),
     * while the long-first constructor reaches drawStatusBar.
     */
    public DrawScopeRenderer(final boolean enabled, final long color, final float width) {
        this.kind = 1;
        this.enabled = enabled;
        this.color = color;
        this.width = width;
    }

    public DrawScopeRenderer(final long color, final boolean enabled, final float width) {
        this.kind = 0;
        this.color = color;
        this.enabled = enabled;
        this.width = width;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            default: {
                return ScanScreenKt.drawScanOverlay(this.color, this.enabled, this.width, (DrawScope)o);
            }
            case 0: {
                return PlayerSystemStatusBarKt.drawStatusBar(this.color, this.enabled, this.width, (DrawScope)o);
            }
        }
    }
}
