/*
 * Adapts a captured zero-argument callback into a Function0 whose invoke passes that callback,
 * untouched, to one of ten static handlers chosen by an integer set at construction. The handler's
 * return value becomes the result of invoke, so the wrapper adds no behaviour of its own beyond
 * the routing.
 */
package app.dispatch;

/**
 * Function0 that hands the captured callback to the function selected by {@code kind}.
 */
public final class DismissCallbackWrapper implements kotlin.jvm.functions.Function0 {
    /**
     * Kinds 0 to 8 each pick one handler. Every other value, including negatives, falls to the
     * default branch.
     */
    public final int kind;

    public final kotlin.jvm.functions.Function0 block;

    public DismissCallbackWrapper(kotlin.jvm.functions.Function0 block, int kind) {
        this.block = block;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // The callback is never run here, only forwarded. Kinds 6 and 7 reach two different
        // handlers in VerticalControlPanelKt, and kind 8 and the default reach two in
        // VerticalMoreSettingsPanelKt.
        switch (this.kind) {
            case 0: return com.yy.myuko.shared.presentation.screen.search.component.SearchHistoryKt.onSearchHistoryCallback(this.block);
            case 1: return com.yy.myuko.shared.presentation.screen.search.SearchScreenKt.onSearchScreenCallback(this.block);
            case 2: return com.yy.myuko.feature.danmaku.api.TimeBasedDanmakuSession.onSessionCallback(this.block);
            case 3: return com.yy.myuko.shared.presentation.widget.TitleBarKt.onTitleBarBack(this.block);
            case 4: return com.yy.myuko.shared.presentation.widget.TitleBarKt.onTitleBarAction(this.block);
            case 5: return com.yy.myuko.core.ui.foundation.widgets.toast.ToastPlatformWindow_androidKt.onToastWindowCallback(this.block);
            case 6: return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalControlPanelKt.onControlPanelAction(this.block);
            case 7: return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalControlPanelKt.onControlPanelDismiss(this.block);
            case 8: return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt.onMoreSettingsAction(this.block);
            default: return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt.onMoreSettingsDismiss(this.block);
        }
    }
}
