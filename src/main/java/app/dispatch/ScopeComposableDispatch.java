/*
 * Runs one of thirty composables that each take a layout scope, a Composer and a boxed int, with
 * caseIndex as the only state. Because nothing else is captured, two instances with the same index
 * behave identically. The scope argument is cast to the type the chosen target needs, RowScope,
 * ColumnScope, LazyItemScope, LazyGridItemScope or, in case 9, Modifier, so the caller must pass a
 * value of the matching kind or invoke throws ClassCastException.
 */
package app.dispatch;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.player.panel.ComposableSingletons$SkipPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ComposableSingletons$ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.ComposableSingletons$RecommendationsSectionKt;
import com.yy.myuko.shared.presentation.screen.reset.ComposableSingletons$ResetPassWordKt;
import com.yy.myuko.shared.presentation.screen.scan.ComposableSingletons$ScanLoginConfirmScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ComposableSingletons$ScanScreenKt;
import com.yy.myuko.shared.presentation.screen.search.ComposableSingletons$SearchScreenKt;
import com.yy.myuko.shared.presentation.screen.search.component.ComposableSingletons$SearchBarKt;
import com.yy.myuko.shared.presentation.screen.search.component.ComposableSingletons$SearchResultKt;
import com.yy.myuko.shared.presentation.screen.skinstore.ComposableSingletons$SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.component.ComposableSingletons$SignInRewardDialogKt;

import kotlin.jvm.functions.Function3;

// Runs the scoped composable selected by caseIndex; each case casts the scope to its own type.
public final class ScopeComposableDispatch implements Function3 {
    /**
     * 0 to 28 pick named cases and any other value runs the skip panel target in the default
     * branch.
     */
    public final int caseIndex;

    public ScopeComposableDispatch(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Unboxed before the switch so every branch gets a plain int; a null second argument
        // throws NullPointerException here.
        int intValue = ((Integer) changedArg).intValue();
        switch (this.caseIndex) {
            // Cases are grouped by the file that defines the target: recommendations, reset
            // password, review page, scan login confirm, scan screen, search bar, search result,
            // search screen, sign-in reward dialog, skin store, then skip panel.
            case 0:
                return ComposableSingletons$RecommendationsSectionKt.renderRecommendationsSection((RowScope) scope, composer, intValue);
            case 1:
                return ComposableSingletons$ResetPassWordKt.renderResetPassWordContent((ColumnScope) scope, composer, intValue);
            case 2:
                // Cases 2 to 6 share one file but not one scope type: case 2 needs a LazyItemScope
                // while 3 to 6 need a ColumnScope.
                return ComposableSingletons$ReviewPageKt.loadingStateItem((LazyItemScope) scope, composer, intValue);
            case 3:
                return ComposableSingletons$ReviewPageKt.previewEmptyReviewPage((ColumnScope) scope, composer, intValue);
            case 4:
                return ComposableSingletons$ReviewPageKt.previewFakeReviewPage((ColumnScope) scope, composer, intValue);
            case 5:
                return ComposableSingletons$ReviewPageKt.previewReviewCard((ColumnScope) scope, composer, intValue);
            case 6:
                return ComposableSingletons$ReviewPageKt.previewGoodRatingReviewPage((ColumnScope) scope, composer, intValue);
            case 7:
                return ComposableSingletons$ScanLoginConfirmScreenKt.refreshQrMessage((ColumnScope) scope, composer, intValue);
            case 8:
                return ComposableSingletons$ScanLoginConfirmScreenKt.networkErrorMessage((ColumnScope) scope, composer, intValue);
            case 9:
                // The only case whose first argument is a Modifier rather than a scope, so the
                // caller passes a Modifier in the scope position.
                return ComposableSingletons$ScanScreenKt.emptyModifierContent((Modifier) scope, composer, intValue);
            case 10:
                return ComposableSingletons$ScanScreenKt.refreshQrHint((ColumnScope) scope, composer, intValue);
            case 11:
                return ComposableSingletons$ScanScreenKt.networkRetryMessage((ColumnScope) scope, composer, intValue);
            case 12:
                return ComposableSingletons$ScanScreenKt.loginSameAccountMessage((ColumnScope) scope, composer, intValue);
            case 13:
                return ComposableSingletons$ScanScreenKt.scanPurposeMessage((ColumnScope) scope, composer, intValue);
            case 14:
                return ComposableSingletons$SearchBarKt.renderContent((RowScope) scope, composer, intValue);
            case 15:
                // Case 15 needs a LazyItemScope and cases 16 to 18 a ColumnScope, although all
                // four come from the same search result file.
                return ComposableSingletons$SearchResultKt.renderFooterItem((LazyItemScope) scope, composer, intValue);
            case 16:
                return ComposableSingletons$SearchResultKt.renderResultsPreview((ColumnScope) scope, composer, intValue);
            case 17:
                return ComposableSingletons$SearchResultKt.renderEmptyPreview((ColumnScope) scope, composer, intValue);
            case 18:
                return ComposableSingletons$SearchResultKt.renderErrorPreview((ColumnScope) scope, composer, intValue);
            case 19:
                // The sole target here from the search screen file; it needs a LazyItemScope.
                return ComposableSingletons$SearchScreenKt.hotLoadingItem((LazyItemScope) scope, composer, intValue);
            case 20:
                // Cases 20 to 23 all take a ColumnScope and come from the sign-in reward dialog
                // file.
                return ComposableSingletons$SignInRewardDialogKt.renderRewardDialogPreview((ColumnScope) scope, composer, intValue);
            case 21:
                return ComposableSingletons$SignInRewardDialogKt.renderRewardDialogClaimablePreview((ColumnScope) scope, composer, intValue);
            case 22:
                return ComposableSingletons$SignInRewardDialogKt.renderDoubleDialogPreview((ColumnScope) scope, composer, intValue);
            case 23:
                return ComposableSingletons$SignInRewardDialogKt.renderMakeupDialogPreview((ColumnScope) scope, composer, intValue);
            case 24:
                // Skin store targets mix grid and list scopes: 24, 26, 27 and 28 need a
                // LazyGridItemScope, while 25 needs a LazyItemScope.
                return ComposableSingletons$SkinStoreScreenKt.allSkinsSectionTitleContent((LazyGridItemScope) scope, composer, intValue);
            case 25:
                return ComposableSingletons$SkinStoreScreenKt.globalFontSectionContent((LazyItemScope) scope, composer, intValue);
            case 26:
                return ComposableSingletons$SkinStoreScreenKt.vipCtaCardContent((LazyGridItemScope) scope, composer, intValue);
            case 27:
                return ComposableSingletons$SkinStoreScreenKt.vipEmptyStateContent((LazyGridItemScope) scope, composer, intValue);
            case 28:
                return ComposableSingletons$SkinStoreScreenKt.vipThemeSectionTitleContent((LazyGridItemScope) scope, composer, intValue);
            // Covers index 29 and every value outside 0 to 28; it needs a RowScope.
            default:
                return ComposableSingletons$SkipPanelKt.renderDoneButtonLabel((RowScope) scope, composer, intValue);
        }
    }
}
