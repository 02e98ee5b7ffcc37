/*
 * One holder class serves twenty-two composables. Constructors put their arguments into five
 * untyped slots, each composable in its own order. invoke then reads the slots in the positions
 * and casts that the selected target expects. Ten kinds have a typed constructor that fixes the
 * kind: 0, 1, 4, 5, 7, 11, 14, 16, 17 and 20. The rest can only be built through the two general
 * constructors, where the caller supplies the kind. For those, the kind must agree with what was
 * put in each slot, because invoke casts by kind.
 */
package app.dispatch;

import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.DragHandleColors;
import androidx.compose.material3.DragHandleKt;
import androidx.compose.material3.DragHandleShapes;
import androidx.compose.material3.DragHandleSizes;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.window.PopupPositionProvider;
import androidx.navigation.NavHostController;
import androidx.navigation.compose.NavHostKt;

import com.yy.myuko.business.skins.api.SkinsManager;
import com.yy.myuko.business.skins.cache.SkinsImageLoaderFactory;
import com.yy.myuko.business.skins.data.local.DefaultSkinSource;
import com.yy.myuko.business.skins.ui.SkinsProviderKt;
import com.yy.myuko.core.ui.foundation.theme.DarkMode;
import com.yy.myuko.feature.dynamiclayout.event.EventRouter;
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode;
import com.yy.myuko.feature.dynamiclayout.models.ComponentNodeKt;
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureIndicatorState;
import com.yy.myuko.feature.videoplayer.ui.gesture.LockedGestureHostKt;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipState;
import com.yy.myuko.shared.domain.cast.CastSessionState;
import com.yy.myuko.shared.domain.membership.model.CurrentMembership;
import com.yy.myuko.shared.domain.pcscan.model.PcScanLoginInfo;
import com.yy.myuko.shared.presentation.membership.component.MemberPromoBannerKt;
import com.yy.myuko.shared.presentation.membership.component.MembershipGuideBannerKt;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel;
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmCellKt;
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmGridKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CacheListScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CacheListViewModel;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailViewModel;
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.RankListKt;
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel;
import com.yy.myuko.shared.presentation.screen.msg.MsgCenterScreenKt;
import com.yy.myuko.shared.presentation.screen.msg.MsgCenterUiState;
import com.yy.myuko.shared.presentation.screen.scan.ScanLoginConfirmScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanLoginConfirmViewModel;
import com.yy.myuko.shared.presentation.widget.HorizontalMediaListItemKt;
import com.yy.myuko.shared.presentation.widget.film.FilmBadgesKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;

/**
 * Re-invokes a composable with its five captured arguments and the captured
 * $changed/$default flags; kind selects the composable.
 */
public final class ScreenContentLambda5 implements Function2 {
    /**
     * invoke hands changedFlags and defaultFlags to the target unchanged. kind picks the branch,
     * and any value outside 0 to 20 selects the skins provider.
     */
    public final int kind, changedFlags, defaultFlags;
    /**
     * What a slot means depends on kind. For example, under kind 4, first holds the return
     * callback and second holds the Modifier.
     */
    public final Object first, second, third, fourth, fifth;

    /**
     * Stores each argument in the slot of the same name. The caller must therefore order the
     * arguments as the target kind's branch reads them.
     */
    public ScreenContentLambda5(
            Object first, Object second, Object third, Object fourth, Object fifth,
            int changedFlags, int defaultFlags, int kind) {
        // The caller's kind is trusted as it is. Nothing here checks it against the types of the
        // arguments.
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * The slots are filled out of parameter order: the third argument goes to fourth, the fourth
     * to fifth, and the Function1 to third. Java picks this overload over the first whenever the
     * static type of the last argument is Function1. The same call text therefore stores its
     * values in different slots depending on that type.
     */
    public ScreenContentLambda5(
            Object first, Object second, Object fourth, Object fifth, Function1 third,
            int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.third = third;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                // Reads the slots in the order first, third, fourth, second, fifth. The kind-0
                // constructor stores its fourth parameter in second so that it comes out fourth
                // here.
                return CacheListScreenKt.reComposeCacheListScreen(
                    (Function0) this.first, (Function1) this.third,
                    (Function1) this.fourth, (Function0) this.second,
                    (CacheListViewModel) this.fifth,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 1:
                // Like kind 0, except the Function5 from fourth is passed before the Function1
                // from third.
                return CachingEpisodeDetailScreenKt.recomposeCachingEpisodeDetailScreen(
                    (Function0) this.first, (Function5) this.fourth,
                    (Function1) this.third, (Function0) this.second,
                    (CachingEpisodeDetailViewModel) this.fifth,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 2:
                // All five slots hold Function2 values and are read in slot order. The first
                // constructor fills this kind with arguments in the same order the call uses.
                return CalendarScreenKt.recomposeCalendarScreen(
                    (Function2) this.first, (Function2) this.second,
                    (Function2) this.third, (Function2) this.fourth,
                    (Function2) this.fifth,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 3:
                // Slots are read in plain order: Modifier, Shape, colors, elevation, then the
                // Function3 content.
                return CardKt.e(
                    (Modifier) this.first, (Shape) this.second,
                    (CardColors) this.third, (CardElevation) this.fourth,
                    (Function3) this.fifth,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 4:
                // Built by the kind-4 constructor, which puts the Function0 in first. It is read
                // last here, after the Modifier, the two images and the String.
                return CastScreenKt.showCastCompactControl(
                    (Modifier) this.second, (ImageVector) this.third,
                    (String) this.fourth, (ImageVector) this.fifth,
                    (Function0) this.first,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 5:
                // The session state sits in third but is passed first. The four callbacks follow
                // from first, second, fourth and fifth.
                return CastScreenKt.showCastRecoveryOverlayDetails(
                    (CastSessionState) this.third, (Function0) this.first,
                    (Function0) this.second, (Function0) this.fourth, (Function0) this.fifth,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 6:
                // Read in slot order. Because third is cast to Function1, the Function1-typed
                // constructor also fits this kind if its argument order is adjusted.
                return ComponentNodeKt.recomposeComponentNode(
                    (ComponentNode) this.first, (Modifier) this.second, (Function1) this.third,
                    (Function3) this.fourth, (EventRouter) this.fifth,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 7:
                // Matches the kind-7 constructor. The position provider in second is passed before
                // the Function0 in first, and the Function1 from third is passed last.
                return ContextMenuUiKt.g(
                    (PopupPositionProvider) this.second, (Function0) this.first,
                    (Modifier) this.fourth, (ContextMenuColors) this.fifth, (Function1) this.third,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 8:
                // All five slots are read in plain order: Modifier, sizes, colors, shapes, then
                // the interaction source.
                return DragHandleKt.g(
                    (Modifier) this.first, (DragHandleSizes) this.second, (DragHandleColors) this.third,
                    (DragHandleShapes) this.fourth, (MutableInteractionSource) this.fifth,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 9:
                // Read in slot order. The Function3 sits in third and the Modifier comes last,
                // from fifth.
                return FeedbackScreenKt.recomposeFeedbackScreen(
                    (Function2) this.first, (Function2) this.second,
                    (Function3) this.third, (Function2) this.fourth, (Modifier) this.fifth,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 10:
                // Read in plain order: brush, text, padding, shape, then text style.
                return FilmBadgesKt.recomposeFilmBadge(
                    (Brush) this.first, (String) this.second,
                    (PaddingValues) this.third, (Shape) this.fourth, (TextStyle) this.fifth,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 11:
                // The model stored in fifth is passed second, after the Modifier from second and
                // before the three callbacks from first, third and fourth.
                return FilmCellKt.recomposeFilmCell(
                    (Modifier) this.second, (FilmUiModel) this.fifth,
                    (Function0) this.first, (Function1) this.third, (Function1) this.fourth,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 12:
                // Read in plain order. first must be a List and second a String.
                return FilmGridKt.recomposeFilmGrid(
                    (List) this.first, (String) this.second,
                    (Function1) this.third, (Function2) this.fourth, (Function2) this.fifth,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 13:
                // first is passed without a cast, so this target takes any object in that
                // position.
                return HorizontalMediaListItemKt.recomposeHorizontalMediaListItem(
                    this.first, (Modifier) this.second, (String) this.third, (String) this.fourth,
                    (Function3) this.fifth,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 14:
                // Mirrors the kind-14 constructor, which stores the Function1 in third. It is
                // passed second here, ahead of the Modifier from second.
                return LockedGestureHostKt.recomposeLockedScreenGestureHost(
                    (Function0) this.first, (Function1) this.third,
                    (Modifier) this.second, (PlayerFastSkipState) this.fourth,
                    (GestureIndicatorState) this.fifth,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 15:
                // Read in plain order: the callback, the Modifier, then three Strings.
                return MemberPromoBannerKt.recomposeMemberPromoBanner(
                    (Function0) this.first, (Modifier) this.second,
                    (String) this.third, (String) this.fourth, (String) this.fifth,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 16:
                // The membership in second comes first, followed by the callback from first, the
                // Modifier from third and the two Strings.
                return MembershipGuideBannerKt.guideBannerRestart(
                    (CurrentMembership) this.second, (Function0) this.first,
                    (Modifier) this.third, (String) this.fourth, (String) this.fifth,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 17:
                // The UI state from fourth comes first. The callbacks follow from first, third,
                // second and fifth.
                return MsgCenterScreenKt.recomposeMsgCenterScreenContent(
                    (MsgCenterUiState) this.fourth, (Function0) this.first, (Function1) this.third,
                    (Function0) this.second, (Function0) this.fifth,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 18:
                // Example: new ScreenContentLambda5(c, "r", m, "s", f1, 0, 0, 18), with f1
                // statically typed as Function1, uses the second constructor. That stores m in
                // fourth, "s" in fifth and f1 in third. This branch then passes c, "r", m, "s",
                // f1.
                return NavHostKt.m(
                    (NavHostController) this.first, (String) this.second,
                    (Modifier) this.fourth, (String) this.fifth, (Function1) this.third,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 19:
                // As with kind 18, the Function1 in third is passed last, after the List from
                // fourth and the Function5 from fifth.
                return RankListKt.invokeRankList(
                    (String) this.first, (CategoryContentUiModel) this.second,
                    (List) this.fourth, (Function5) this.fifth, (Function1) this.third,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            case 20:
                // The String, login info and view model stored in third to fifth come first. The
                // two callbacks from first and second come last.
                return ScanLoginConfirmScreenKt.updateScreenRestart(
                    (String) this.third, (PcScanLoginInfo) this.fourth,
                    (ScanLoginConfirmViewModel) this.fifth, (Function0) this.first,
                    (Function0) this.second,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
            default:
                // Handles kind 21 and any other value not listed above, reading all five slots in
                // order.
                return SkinsProviderKt.recomposeSkinsProvider(
                    (DarkMode) this.first, (SkinsManager) this.second,
                    (SkinsImageLoaderFactory) this.third, (DefaultSkinSource) this.fourth,
                    (Function4) this.fifth,
                    this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
        }
    }

    /**
     * Fixes kind 4 and stores the Function0 in first, the slot its branch reads last.
     */
    public ScreenContentLambda5(
            Modifier modifier, ImageVector imageVector, String adImage,
            ImageVector returnImage, Function0 onReturn, int changedFlags, int defaultFlags) {
        this.kind = 4;
        this.second = modifier;
        this.third = imageVector;
        this.fourth = adImage;
        this.fifth = returnImage;
        this.first = onReturn;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes kind 14. The Function1 goes to third while the Modifier goes to second.
     */
    public ScreenContentLambda5(
            Function0 onReturn, Function1 onRetry, Modifier modifier,
            PlayerFastSkipState fastSkipState, GestureIndicatorState gestureIndicatorState,
            int changedFlags, int defaultFlags) {
        this.kind = 14;
        this.first = onReturn;
        this.third = onRetry;
        this.second = modifier;
        this.fourth = fastSkipState;
        this.fifth = gestureIndicatorState;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes kind 0. The second Function0 parameter is stored in second, not in fourth.
     */
    public ScreenContentLambda5(
            Function0 onReturn, Function1 onRetry, Function1 onCast,
            Function0 onDownloadReturn, CacheListViewModel viewModel,
            int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.first = onReturn;
        this.third = onRetry;
        this.fourth = onCast;
        this.second = onDownloadReturn;
        this.fifth = viewModel;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes kind 1. The Function5 goes to fourth and the Function1 to third, which is the pair
     * order its branch reads in reverse.
     */
    public ScreenContentLambda5(
            Function0 onReturn, Function5 onReturn1, Function1 onRetry,
            Function0 onDownloadReturn, CachingEpisodeDetailViewModel viewModel,
            int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.first = onReturn;
        this.fourth = onReturn1;
        this.third = onRetry;
        this.second = onDownloadReturn;
        this.fifth = viewModel;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes kind 17. The UI state goes to fourth, and the four callbacks go to first, third,
     * second and fifth.
     */
    public ScreenContentLambda5(
            MsgCenterUiState uiState, Function0 onReturn, Function1 onRetry,
            Function0 onDownloadReturn, Function0 onClick,
            int changedFlags, int defaultFlags) {
        this.kind = 17;
        this.fourth = uiState;
        this.first = onReturn;
        this.third = onRetry;
        this.second = onDownloadReturn;
        this.fifth = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes kind 16. The membership is stored in second and the Function0 in first.
     */
    public ScreenContentLambda5(
            CurrentMembership membership, Function0 onReturn, Modifier modifier,
            String title, String startText,
            int changedFlags, int defaultFlags) {
        this.kind = 16;
        this.second = membership;
        this.first = onReturn;
        this.third = modifier;
        this.fourth = title;
        this.fifth = startText;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes kind 7. The Function1 content goes to third, the slot the branch reads last.
     */
    public ScreenContentLambda5(
            PopupPositionProvider returnResponse, Function0 onCast,
            Modifier modifier, ContextMenuColors onReturn, Function1 content,
            int changedFlags, int defaultFlags) {
        this.kind = 7;
        this.second = returnResponse;
        this.first = onCast;
        this.fourth = modifier;
        this.fifth = onReturn;
        this.third = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes kind 5. The session state goes to third and the four Function0 values fill the other
     * slots.
     */
    public ScreenContentLambda5(
            CastSessionState sessionState, Function0 isLockedProvider, Function0 onCancel,
            Function0 onReconnect, Function0 onReturn,
            int changedFlags, int defaultFlags) {
        this.kind = 5;
        this.third = sessionState;
        this.first = isLockedProvider;
        this.second = onCancel;
        this.fourth = onReconnect;
        this.fifth = onReturn;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes kind 20. The two Function0 values go to first and second, and the other three values
     * go to third through fifth.
     */
    public ScreenContentLambda5(
            String startText, PcScanLoginInfo returnResponse,
            ScanLoginConfirmViewModel viewModel, Function0 onReturn,
            Function0 onReturn1,
            int changedFlags, int defaultFlags) {
        this.kind = 20;
        this.third = startText;
        this.fourth = returnResponse;
        this.fifth = viewModel;
        this.first = onReturn;
        this.second = onReturn1;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes kind 11. The FilmUiModel goes to fifth, the Function0 to first, and the two Function1
     * values to third and fourth.
     */
    public ScreenContentLambda5(
            Modifier modifier, FilmUiModel filmUiModel, Function0 onReturnCast,
            Function1 onReturn, Function1 onRetry,
            int changedFlags, int defaultFlags) {
        this.kind = 11;
        this.second = modifier;
        this.fifth = filmUiModel;
        this.first = onReturnCast;
        this.third = onReturn;
        this.fourth = onRetry;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

}
