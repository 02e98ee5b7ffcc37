/*
 * Adapts seventeen composable functions, each taking a string, an int, a Composer and change
 * flags, to the Function2 shape that Compose calls with a Composer and boxed flags. The string and
 * int are captured at construction, and invoke receives the Composer and the changed value from
 * the caller. invoke unboxes the flags once, passes all four values to the target picked by the
 * selector, and returns that target's result. Selectors 0 to 15 are explicit, and any other value
 * goes to VideoTagKt.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmCardKt;
import com.yy.myuko.shared.presentation.screen.calendar.component.VideoTagKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerCenterOverlayKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalBottomBarKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeIntroHeaderKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapperKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerMaskKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionScreenKt;
import com.yy.myuko.shared.presentation.widget.DateGroupHeaderKt;
import com.yy.myuko.shared.presentation.widget.LoadingIndicatorRowKt;

import kotlin.jvm.functions.Function2;

// Function2 — one object + one primitive + a selector (17 bodies).
public final class StringIntComposable implements Function2<Object, Object, Object> {
    public final int selector;
    /**
     * Captured string, passed first to every arm.
     */
    public final String text;
    /**
     * Captured int, passed second to every arm; it is stored as a primitive, so it is not boxed
     * per call.
     */
    public final int position;
    public StringIntComposable(String text, int position, int selector) {
        this.text = text; this.position = position; this.selector = selector;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int s = selector;
        // Cast once up front; arms 10, 11 and 16 use this local while the others cast composerObj
        // again, and both forms reach the same object.
        Composer c = (Composer) composerObj;
        // Unboxing needs changedObj to be a non-null Integer: null throws NullPointerException and
        // any other type throws ClassCastException, before any target runs.
        int flags = (Integer) changedObj;
        switch (s) {
            case 0:
                return BannerMaskKt.invokeBannerMask(text, position, (Composer) composerObj, flags);
            case 1:
                return CalendarScreenKt.recomposeCalendarItem(text, position, (Composer) composerObj, flags);
            case 2:
                return CastScreenKt.invokeAutoPlayArtwork(text, position, (Composer) composerObj, flags);
            case 3:
                return DanmakuBlockedWordsContentKt.recomposeBlockedWord(text, position, (Composer) composerObj, flags);
            case 4:
                return DateGroupHeaderKt.recomposeDateGroupHeader(text, position, (Composer) composerObj, flags);
            case 5:
                return EpisodeIntroHeaderKt.recomposeIntroHeader(text, position, (Composer) composerObj, flags);
            case 6:
                // Selectors 6 and 7 call two different functions from FeedbackDetailScreenKt with
                // the same captured pair.
                return FeedbackDetailScreenKt.recomposeFeedbackDetailItem(text, position, (Composer) composerObj, flags);
            case 7:
                return FeedbackDetailScreenKt.recomposeFeedbackDetailText(text, position, (Composer) composerObj, flags);
            case 8:
                return FilmCardKt.updateFilmUpdateTag(text, position, (Composer) composerObj, flags);
            case 9:
                return LoadingIndicatorRowKt.recomposeLoadingIndicatorRow(text, position, (Composer) composerObj, flags);
            case 10:
                return MovablePlayerWrapperKt.invokeLandscapeProgressSkinThumb(text, position, c, flags);
            case 11:
                return NarrowNormalBottomBarKt.narrowNormalProgressThumbRestart(text, position, c, flags);
            case 12:
                return PlayerCenterOverlayKt.updateInactiveCoverLayer(text, position, (Composer) composerObj, flags);
            case 13:
                return PlayerTipKt.recomposePlayerTip(text, position, (Composer) composerObj, flags);
            case 14:
                return SkinStoreScreenKt.recomposeSkinStoreItem(text, position, (Composer) composerObj, flags);
            case 15:
                return SubscriptionScreenKt.recomposeDateHeader(text, position, (Composer) composerObj, flags);
            // Default arm: selector 16 and any other value render through VideoTagKt.
            default:
                return VideoTagKt.recomposeVideoTag(text, position, c, flags);
        }
    }
}
