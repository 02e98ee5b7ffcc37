/*
 * Binds one Function1 callback to a no-argument function, where kind chooses among thirty helpers.
 * The helpers come from the search bar, the search screen, the skin store, the splash button, the
 * tab bar and the vertical player panels. Each helper receives only the stored callback. Because
 * invoke() takes no argument, any value passed to the callback must come from the helper itself.
 * The helper's result is returned unchanged.
 */
package app.dispatch;

import androidx.compose.material3.SearchBarKt;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalCommentPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuReportSheetKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.TabBarKt;
import com.yy.myuko.shared.presentation.screen.search.SearchScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashButtonKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScreenActionGetter implements Function0 {
    /**
     * The same callback is passed on every invoke(); it is never replaced.
     */
    public final Function1 callback;
    // Selects which call invoke() forwards to.
    public final int kind;

    /**
     * Kind is not range-checked, so anything outside 0 to 28 runs the default branch.
     */
    public ScreenActionGetter(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Cases group by range. 0 is the search bar and 1 to 4 the search screen. 5 to 13 are the
        // skin store, 14 the splash button and 15 the tab bar. 16 to 21 are the comment panel, 22
        // and 23 the danmaku report sheet, 24 danmaku settings and 25 more settings. 26 onward are
        // player content.
        switch (this.kind) {
            case 0:
                // Kind 0 is the only target taken from the Material3 library rather than from the
                // app's screens.
                return SearchBarKt.A(this.callback);
            case 1:
                return SearchScreenKt.retryHotSearchFromHistory(this.callback);
            case 2:
                return SearchScreenKt.emitFeedback(this.callback);
            case 3:
                return SearchScreenKt.emitLoadMore(this.callback);
            case 4:
                return SearchScreenKt.retryHotSearchFromFailure(this.callback);
            case 5:
                return SkinStoreScreenKt.forwardSkinStoreEvent(this.callback);
            case 6:
                return SkinStoreScreenKt.onRecommendHeaderClick(this.callback);
            case 7:
                return SkinStoreScreenKt.onRecommendMoreClick(this.callback);
            case 8:
                return SkinStoreScreenKt.invokeThemeAction(this.callback);
            case 9:
                return SkinStoreScreenKt.themesTabClickContent(this.callback);
            case 10:
                return SkinStoreScreenKt.emitSkinStoreEvent(this.callback);
            case 11:
                return SkinStoreScreenKt.onThemeSelectedCallback(this.callback);
            case 12:
                return SkinStoreScreenKt.onRecommendItemClick(this.callback);
            case 13:
                return SkinStoreScreenKt.recommendTabItemClick(this.callback);
            case 14:
                return SplashButtonKt.invokeSplashCallback(this.callback);
            case 15:
                return TabBarKt.selectFirstTab(this.callback);
            case 16:
                return VerticalCommentPanelKt.forwardCommentEvent(this.callback);
            case 17:
                return VerticalCommentPanelKt.emitCommentEvent(this.callback);
            case 18:
                return VerticalCommentPanelKt.sendCommentEvent(this.callback);
            case 19:
                return VerticalCommentPanelKt.dispatchCommentEvent(this.callback);
            case 20:
                return VerticalCommentPanelKt.notifyCommentEvent(this.callback);
            case 21:
                return VerticalCommentPanelKt.invokeCommentCallback(this.callback);
            case 22:
                return VerticalDanmakuReportSheetKt.emitReportEvent(this.callback);
            case 23:
                return VerticalDanmakuReportSheetKt.dispatchReportEvent(this.callback);
            case 24:
                return VerticalDanmakuSettingsPanelKt.resetToDefaultConfig(this.callback);
            case 25:
                return VerticalMoreSettingsPanelKt.invokeWithNoop(this.callback);
            case 26:
                return VerticalPlayerContentKt.notifyPlaybackChanged(this.callback);
            case 27:
                return VerticalPlayerContentKt.dismissPanel(this.callback);
            case 28:
                return VerticalPlayerContentKt.onPreviousEpisode(this.callback);
            default:
                // The default makes 29 and every unlisted value call onEpisodeEnded, so an
                // out-of-range kind runs that action instead of raising an error.
                return VerticalPlayerContentKt.onEpisodeEnded(this.callback);
        }
    }
}
