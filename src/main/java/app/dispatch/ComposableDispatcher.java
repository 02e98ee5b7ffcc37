/*
 * Wraps a single int and a case selector in one Function2, so a set of composables can share one
 * restart lambda type. When invoked with a Composer and an int, invoke casts both and routes on
 * caseIndex to one target. It passes the stored value, then the composer, then the incoming int.
 * Both fields are final, so each instance stays bound to one target for its lifetime.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.effect.ClearFocusOnImeHiddenEffectKt;
import com.yy.myuko.core.ui.foundation.effect.DarkStatusBarAppearance_androidKt;
import com.yy.myuko.core.ui.foundation.effect.KeepScreenOnEffect_androidKt;
import com.yy.myuko.shared.presentation.app.MyukoAppContentKt;
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveDialogKt;
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenKt;
import com.yy.myuko.shared.presentation.screen.auth.AuthTransitionTraceKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.RecommendationsSectionKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.VideoDetailPageKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.SearchRowKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.VideoModulesListKt;
import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchResultEndKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashMediaKt;
import com.yy.myuko.shared.presentation.screen.welfare.SignInMilestoneTrackKt;
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInDialogKt;
import com.yy.myuko.shared.presentation.widget.AppEdgeIndicatorKt;

import kotlin.jvm.functions.Function2;

import org.jetbrains.compose.resources.AndroidContextProviderKt;

/**
 * 按 caseIndex 派发到对应可组合函数的重组入口，value 为其 changed 标志。
 */
public final class ComposableDispatcher implements Function2 {

    /**
     * Picks the branch in invoke; 0 to 28 choose named targets, and any other value, negative ones
     * included, reaches the default.
     */
    public final int caseIndex;
    /**
     * Forwarded as each target's first argument, ahead of the composer, and kept distinct from the
     * int supplied at invoke time.
     */
    public final int value;

    /**
     * Note the order: value first, then caseIndex, the reverse of the field declarations; passing
     * them swapped silently selects another target or the default.
     */
    public ComposableDispatcher(int value, int caseIndex) {
        this.caseIndex = caseIndex;
        this.value = value;
    }

    /**
     * Returns whatever the chosen target returns, with no wrapping or null check.
     */
    @Override
    public final Object invoke(Object p0, Object p1) {
        // p0 must be a Composer; p1 is unboxed, so a null throws NullPointerException and a
        // non-Integer throws ClassCastException before any target runs.
        Composer composer = (Composer) p0;
        int changed = ((Integer) p1).intValue();
        // Example: new ComposableDispatcher(1, 5) invoked with (composer, 0) calls
        // restartAuthTransitionTrace(1, composer, 0) and returns its result.
        switch (caseIndex) {
            case 0:
                return AdFreeIncentiveDialogKt.recomposeIncentiveTitle(value, composer, changed);
            case 1:
                return AdFreeIncentiveDialogKt.recomposeImmersiveModeReadyRow(value, composer, changed);
            case 2:
                return AndroidContextProviderKt.a(value, composer, changed);
            case 3:
                return AppEdgeIndicatorKt.invokeDefaultEdgeLoadingIcon(value, composer, changed);
            case 4:
                return AuthScreenKt.recomposeAuthBackgroundIcon(value, composer, changed);
            case 5:
                return AuthTransitionTraceKt.restartAuthTransitionTrace(value, composer, changed);
            case 6:
                return CastScreenKt.invokeGuideDivider(value, composer, changed);
            case 7:
                return CastScreenKt.showCastGuideCard(value, composer, changed);
            case 8:
                return ClearFocusOnImeHiddenEffectKt.restartClearFocusOnImeHiddenEffect(value, composer, changed);
            case 9:
                return DarkStatusBarAppearance_androidKt.restartDarkStatusBarAppearance(value, composer, changed);
            case 10:
                return FeedbackDetailScreenKt.restartFeedbackDetailLoading(value, composer, changed);
            case 11:
                return HomeScaffoldKt.skeletonBanner(value, composer, changed);
            case 12:
                return KeepScreenOnEffect_androidKt.restartKeepScreenOnEffect(value, composer, changed);
            case 13:
                return MePageKt.showMeBackground(value, composer, changed);
            case 14:
                return MyukoAppContentKt.invokeMyukoAppContent(value, composer, changed);
            case 15:
                return RecommendationsSectionKt.recommendationSkeletonCardContent(value, composer, changed);
            case 16:
                return ReviewPageKt.invokeReviewEmptyIllustration(value, composer, changed);
            case 17:
                return SearchResultEndKt.recomposeSearchResultEndAnchor(value, composer, changed);
            case 18:
                return SearchRowKt.invokeHomeSearchIcon(value, composer, changed);
            case 19:
                return SignInDialogKt.restartSignInDialogContent(value, composer, changed);
            case 20:
                return SignInMilestoneTrackKt.restartSignInMilestoneTrack(value, composer, changed);
            case 21:
                return SkinDetailScreenKt.callDetailMissing(value, composer, changed);
            case 22:
                return SkinDetailScreenKt.callDetailLoading(value, composer, changed);
            // Cases 23 to 26 all target SkinStoreScreenKt, so only the index tells them apart;
            // renumbering one without updating its constructor call reroutes it.
            case 23:
                return SkinStoreScreenKt.restartSkinStoreHeader(value, composer, changed);
            case 24:
                return SkinStoreScreenKt.restartSkinStoreLoading(value, composer, changed);
            case 25:
                return SkinStoreScreenKt.restartSkinStoreEmpty(value, composer, changed);
            case 26:
                return SkinStoreScreenKt.restartSkinStoreFooter(value, composer, changed);
            case 27:
                return SplashMediaKt.restartSplashBackgroundIcon(value, composer, changed);
            case 28:
                return VideoDetailPageKt.detailActionRowSkeletonUnit(value, composer, changed);
            // Any caseIndex outside 0 to 28 falls here, so a wrong selector calls rankBadgeContent
            // instead of throwing.
            default:
                return VideoModulesListKt.rankBadgeContent(value, composer, changed);
        }
    }
}
