/*
 * Wraps one String so it can be used where a three-argument composable lambda is expected. invoke
 * receives a receiver value, a Composer and an Integer, casts them, and forwards them after the
 * text to one of sixteen content functions chosen by caseIndex. The text and the index are fixed
 * at construction, so every call on one instance goes to the same function with the same text.
 */
package app.dispatch;

import kotlin.jvm.functions.Function3;

/** 持有一个 String 文本，invoke 时转给内容组合函数。 */
public final class StringComposableDispatch implements Function3 {
    /**
     * Values 0 to 14 pick the numbered cases. Index 15 and every value outside 0 to 15 fall to the
     * default branch, which casts p0 to ColumnScope.
     */
    public final int caseIndex;
    /**
     * Passed as the first argument of every target. The field is already a String, so its casts in
     * invoke cannot fail, and a null text is passed through as null.
     */
    public final String text;

    public StringComposableDispatch(String text, int caseIndex) {
        this.caseIndex = caseIndex;
        this.text = text;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        // The type of p0 depends on the branch: ColumnScope for 0 to 2 and the default; BoxScope
        // for 3, 4 and 12; RowScope for 5, 6, 8, 10, 11, 13 and 14; LazyItemScope for 7; and
        // Boolean for 9. Passing the wrong receiver for the index throws ClassCastException.
        switch (caseIndex) {
            case 0:
                return com.yy.myuko.shared.presentation.screen.cast.CastScreenKt.showCastOnlineFallbackContent(
                        (String) text,
                        (androidx.compose.foundation.layout.ColumnScope) p0,
                        (androidx.compose.runtime.Composer) p1,
                        (Integer) p2);
            case 1:
                return com.yy.myuko.shared.presentation.widget.ConfirmDialogKt.delegateConfirmDialogLabel(
                        (String) text,
                        (androidx.compose.foundation.layout.ColumnScope) p0,
                        (androidx.compose.runtime.Composer) p1,
                        (Integer) p2);
            case 2:
                return com.yy.myuko.shared.presentation.widget.LoginRequiredDialogKt.messageContent(
                        (String) text,
                        (androidx.compose.foundation.layout.ColumnScope) p0,
                        (androidx.compose.runtime.Composer) p1,
                        (Integer) p2);
            case 3:
                return com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapperKt.landscapeThumbContent(
                        (String) text,
                        (androidx.compose.foundation.layout.BoxScope) p0,
                        (androidx.compose.runtime.Composer) p1,
                        (Integer) p2);
            case 4:
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalBottomBarKt.progressThumbSlotContent(
                        (String) text,
                        (androidx.compose.foundation.layout.BoxScope) p0,
                        (androidx.compose.runtime.Composer) p1,
                        (Integer) p2);
            case 5:
                return com.yy.myuko.feature.videoplayer.ui.progress.PlayerControllerDefaults.labelContent(
                        (String) text,
                        (androidx.compose.foundation.layout.RowScope) p0,
                        (androidx.compose.runtime.Composer) p1,
                        (Integer) p2);
            // Cases 5 and 6 share the RowScope shape and differ only in which function receives
            // the text.
            case 6:
                return com.yy.myuko.feature.videoplayer.ui.progress.PlayerControllerDefaults.textContent(
                        (String) text,
                        (androidx.compose.foundation.layout.RowScope) p0,
                        (androidx.compose.runtime.Composer) p1,
                        (Integer) p2);
            case 7:
                return com.yy.myuko.shared.presentation.screen.search.component.RecommendFilmGridKt.recommendTitleItem(
                        (String) text,
                        (androidx.compose.foundation.lazy.LazyItemScope) p0,
                        (androidx.compose.runtime.Composer) p1,
                        (Integer) p2);
            case 8:
                return com.yy.myuko.shared.presentation.screen.search.component.RecommendFilmGridKt.recommendRankTitle(
                        (String) text,
                        (androidx.compose.foundation.layout.RowScope) p0,
                        (androidx.compose.runtime.Composer) p1,
                        (Integer) p2);
            case 9:
                // The only branch whose p0 is not a layout scope: it is cast to Boolean and handed
                // on boxed, so a null is not rejected here.
                return com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt.skinStoreTabRow(
                        (String) text,
                        (Boolean) p0,
                        (androidx.compose.runtime.Composer) p1,
                        (Integer) p2);
            case 10:
                return com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt.skipLabelContent(
                        (String) text,
                        (androidx.compose.foundation.layout.RowScope) p0,
                        (androidx.compose.runtime.Composer) p1,
                        (Integer) p2);
            // Like cases 5 and 6, cases 10 and 11 share a RowScope shape and differ only in the
            // target function.
            case 11:
                return com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt.skipTextContent(
                        (String) text,
                        (androidx.compose.foundation.layout.RowScope) p0,
                        (androidx.compose.runtime.Composer) p1,
                        (Integer) p2);
            case 12:
                return com.yy.myuko.shared.presentation.widget.SliderCaptchaDialogKt.captchaBoxContent(
                        (String) text,
                        (androidx.compose.foundation.layout.BoxScope) p0,
                        (androidx.compose.runtime.Composer) p1,
                        (Integer) p2);
            case 13:
                return com.yy.myuko.shared.presentation.widget.StatusPlaceholderKt.hintButtonText(
                        (String) text,
                        (androidx.compose.foundation.layout.RowScope) p0,
                        (androidx.compose.runtime.Composer) p1,
                        (Integer) p2);
            case 14:
                return com.yy.myuko.feature.videoplayer.ui.vertical.VerticalTopBarKt.topBarTitleContent(
                        (String) text,
                        (androidx.compose.foundation.layout.RowScope) p0,
                        (androidx.compose.runtime.Composer) p1,
                        (Integer) p2);
            // Reached for index 15 and any unmatched index; like cases 0 to 2, it expects a
            // ColumnScope.
            default:
                return com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubScreenKt.welfareColumnContent(
                        (String) text,
                        (androidx.compose.foundation.layout.ColumnScope) p0,
                        (androidx.compose.runtime.Composer) p1,
                        (Integer) p2);
        }
    }
}
