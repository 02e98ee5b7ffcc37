/*
 * Holds one Modifier and two ints and, on each call with a Composer and a boxed int, passes all of
 * them to one of twenty-two static methods picked by kind. Every field is final, so repeated calls
 * replay the same captured values and only the Composer and the incoming int change. All targets
 * share the shape (Modifier, int, int, Composer, int), so adding one takes a new case number and a
 * constructor call that passes it.
 */
package app.dispatch;

import androidx.compose.foundation.text.AndroidCursorHandle_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentsPageKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.screen.episode.component.QualityDecodeGuardKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelComponentsKt;
import com.yy.myuko.shared.presentation.screen.episode.player.status.PlayerSystemStatusBarKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.VideoDetailPageKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerImageSliderKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchResultKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInDialogKt;

import kotlin.jvm.functions.Function2;

// Restart lambda for composables that take only a Modifier; "kind" selects the target.
public final class ContentLambda2 implements Function2 {
    /**
     * Chooses the target in invoke: 0 through 20 each have their own case, and any other value,
     * negatives included, goes to the welfare placeholder.
     */
    public final int kind;
    /**
     * Always passed as the first argument of the chosen target; this class never reads it
     * otherwise.
     */
    public final Modifier modifier;
    /**
     * Forwarded as the second argument of every target, separate from the int that arrives with
     * each invoke call.
     */
    public final int changed;
    /**
     * Forwarded as the third argument; stored here but not interpreted.
     */
    public final int defaults;

    /**
     * kind is the last parameter although it is assigned first; assignment order does not matter
     * because invoke is the only reader.
     */
    public ContentLambda2(Modifier modifier, int changed, int defaults, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Returns whatever the chosen target returns. Example: kind 6 calls
     * recomposeDownloadSelectEmpty(modifier, changed, defaults, composer, intValue), and kind 99
     * calls recomposeWelfareContentPlaceholder with the same arguments.
     */
    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        // Passing anything other than a Composer or null fails here with ClassCastException,
        // before any target runs.
        Composer composer = (Composer) o;
        // Unboxing a null second argument throws NullPointerException, and a non-Integer throws
        // ClassCastException.
        int intValue = (Integer) o1;
        switch (kind) {
            case 0:
                // Case 0 goes to a Compose foundation method instead of an app screen, but it
                // takes the same five arguments.
                return AndroidCursorHandle_androidKt.e(modifier, changed, defaults, composer, intValue);
            case 1:
                return BannerImageSliderKt.recomposeBannerImageSlider(modifier, changed, defaults, composer, intValue);
            case 2:
                return CommentItemCardKt.recomposeCommentItemCard(modifier, changed, defaults, composer, intValue);
            case 3:
                return CommentsPageKt.recomposeCommentsPage(modifier, changed, defaults, composer, intValue);
            case 4:
                return DescriptionSheetKt.recomposeDescriptionSheet(modifier, changed, defaults, composer, intValue);
            case 5:
                return DownloadSelectScreenKt.recomposeDownloadSelectTopBar(modifier, changed, defaults, composer, intValue);
            case 6:
                return DownloadSelectScreenKt.recomposeDownloadSelectEmpty(modifier, changed, defaults, composer, intValue);
            case 7:
                return DownloadSelectScreenKt.recomposeDownloadSelectLoading(modifier, changed, defaults, composer, intValue);
            case 8:
                return HomeScaffoldKt.recomposeHomeScaffoldPlaceholder(modifier, changed, defaults, composer, intValue);
            case 9:
                return ImageShimmerKt.recomposeImageShimmer(modifier, changed, defaults, composer, intValue);
            case 10:
                return ImageShimmerKt.recomposeImageShimmerPlaceholder(modifier, changed, defaults, composer, intValue);
            case 11:
                return PlayerSystemStatusBarKt.recomposePlayerSystemStatusBar(modifier, changed, defaults, composer, intValue);
            case 12:
                return QualityDecodeGuardKt.recomposeQualityDecodeGuard(modifier, changed, defaults, composer, intValue);
            case 13:
                return SearchResultKt.recomposeSearchResultPlaceholder(modifier, changed, defaults, composer, intValue);
            case 14:
                return SignInDialogKt.recomposeSignInDialogHeader(modifier, changed, defaults, composer, intValue);
            case 15:
                return SignInDialogKt.recomposeSignInDialogFooter(modifier, changed, defaults, composer, intValue);
            case 16:
                return SkinStoreScreenKt.recomposeSkinStoreScreenPlaceholder(modifier, changed, defaults, composer, intValue);
            case 17:
                return VerticalPanelComponentsKt.recomposeVerticalPanelHeader(modifier, changed, defaults, composer, intValue);
            case 18:
                return VerticalPanelComponentsKt.recomposeVerticalPanelDivider(modifier, changed, defaults, composer, intValue);
            case 19:
                return VideoDetailPageKt.recomposeVideoDetailPage(modifier, changed, defaults, composer, intValue);
            case 20:
                return WelfareContentKt.recomposeWelfareContentHeader(modifier, changed, defaults, composer, intValue);
            // Covers kind 21 and every value outside 0 to 20, so no kind value makes this switch
            // throw.
            default:
                return WelfareContentKt.recomposeWelfareContentPlaceholder(modifier, changed, defaults, composer, intValue);
        }
    }
}
