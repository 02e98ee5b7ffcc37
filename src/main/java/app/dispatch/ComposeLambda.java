/*
 * Four captured values are packed into a three-argument function. On invoke, it forwards them,
 * together with the scope, Composer and Integer it receives, to one of eighteen composable content
 * functions. The constructor used decides which field holds which value, and invoke casts each
 * field back to the type its arm expects, so the construction site and the switch arm must agree.
 * Fields never change after construction, and each call returns the target's result unchanged.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.layout.LazyLayoutKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasurePolicy;
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState;
import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.TextFieldCursorKt;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.SheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TextFieldValue;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.feature.videoplayer.ui.PlaybackSpeedControllerState;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState;
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope;
import com.yy.myuko.feature.videoplayer.ui.vertical.VerticalVideoScaffoldKt;
import com.yy.myuko.shared.domain.membership.model.CurrentMembership;
import com.yy.myuko.shared.domain.notification.model.Actor;
import com.yy.myuko.shared.presentation.membership.component.MemberBannerSurface;
import com.yy.myuko.shared.presentation.membership.component.MembershipGuideBannerKt;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailUiState;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelComponentsKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState;
import com.yy.myuko.shared.presentation.screen.episode.season.SeasonTabRowKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.VipBannerKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreenKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListState;
import com.yy.myuko.shared.presentation.screen.interaction.InteractionScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanViewModel;
import com.yy.myuko.shared.presentation.screen.search.SearchScreenKt;
import com.yy.myuko.shared.presentation.screen.search.SearchUiState;
import com.yy.myuko.shared.presentation.screen.setting.SettingScreenKt;
import com.yy.myuko.shared.presentation.widget.ConfirmDialogKt;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.CoroutineScope;

import org.tallator.mediamp.MediampPlayer;

// Shared composable lambda; kind selects the target and how the captured values are passed.
public final class ComposeLambda implements Function3 {
    /**
     * Constructors that take kind as a parameter accept any int. The three typed constructors fix
     * it at 7, 15 and 8.
     */
    public final int kind;
    /**
     * The meaning of this slot varies by kind: kind 8 stores a text field state here, while kind
     * 11 stores a list.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Holds a State for kinds 0, 4, 6, 7 and 9, and a function for most of the others.
     */
    public final Object fourth;

    /**
     * The State lands in fourth even though it is the second parameter, matching the arms that
     * read fourth as a State.
     */
    public ComposeLambda(Object first, State fourthState, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.fourth = fourthState;
        this.second = second;
        this.third = third;
    }

    /**
     * Stores the arguments in slot order, for arms that read the fields positionally.
     */
    public ComposeLambda(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Swaps the first two slots: the String goes to second and the next argument to first. This
     * matches arm 1, which reads a String in second and a Function0 in first, and arm 12, which
     * reads Strings from both.
     */
    public ComposeLambda(String second, Object first, Function0 third, Function fourth, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Pins kind 7 and puts state in fourth and mutableState in third, the slots arm 7 reads them
     * from.
     */
    public ComposeLambda(EpisodeViewModel episodeViewModel, MediampPlayer mediampPlayer, State state, MutableState mutableState) {
        this.kind = 7;
        this.first = episodeViewModel;
        this.second = mediampPlayer;
        this.fourth = state;
        this.third = mutableState;
    }

    /**
     * Pins kind 15 and puts the color scheme in third and the string in second. Kind 11 expects
     * the scheme in second instead.
     */
    public ComposeLambda(List list, MyukoColorScheme myukoColorScheme, String str, Function1 function1) {
        this.kind = 15;
        this.first = list;
        this.third = myukoColorScheme;
        this.second = str;
        this.fourth = function1;
    }

    /**
     * Pins kind 8 and puts the text field state in first and the review state in second, matching
     * arm 8's casts.
     */
    public ComposeLambda(ReviewState reviewState, FocusRequester focusRequester, TextFieldState textFieldState, Function1 function1) {
        this.kind = 8;
        this.second = reviewState;
        this.third = focusRequester;
        this.first = textFieldState;
        this.fourth = function1;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // A field whose runtime type does not match its arm fails with ClassCastException here,
        // not at construction. Adding a kind therefore means changing a constructor call and this
        // switch together. p1 also changes type per arm, from layout scopes to a Modifier or
        // SaveableStateHolder.
        switch (this.kind) {
            case 0:
                return BindingEmailKt.BindingEmailMain$lambda$5((TextFieldState) this.first, (String) this.second, (BindingEmailUiState) this.third, (State) this.fourth, (ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 1:
                return ConfirmDialogKt.ConfirmDialog$lambda$6((String) this.second, (Function0) this.first, (Function0) this.third, (Function3) this.fourth, (ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 2:
                return FavoriteListScreenKt.FavoriteListScreen$lambda$5$lambda$4$lambda$3((LazyListState) this.first, (FavoriteListState) this.second, (Function1) this.third, (Function1) this.fourth, (BoxScope) p1, (Composer) p2, (Integer) p3);
            case 3:
                return InteractionScreenKt.InteractionScreen$lambda$14((Actor) this.first, (MutableState) this.second, (Function0) this.third, (Function1) this.fourth, (ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 4:
                // Here p1 must be a SaveableStateHolder rather than a layout scope.
                return LazyLayoutKt.a((LazyLayoutPrefetchState) this.first, (Modifier) this.second, (LazyLayoutMeasurePolicy) this.third, (State) this.fourth, (SaveableStateHolder) p1, (Composer) p2, (Integer) p3);
            case 5:
                return MembershipGuideBannerKt.activeBannerContent((CurrentMembership.Active) this.first, (MemberBannerSurface.Status) this.second, (MemberColors) this.third, (Function0) this.fourth, (RowScope) p1, (Composer) p2, (Integer) p3);
            case 6:
                // The argument order differs from the field order: fourth is passed second and
                // second is passed third.
                return PlayerContentKt.renderSpeedControls((PlaybackSpeedControllerState) this.first, (State) this.fourth, (EpisodeViewModel) this.second, (PlayerFastSkipLockState) this.third, (VideoSideSheetScope) p1, (Composer) p2, (Integer) p3);
            case 7:
                return PlayerContentKt.renderDanmakuSheet((EpisodeViewModel) this.first, (MediampPlayer) this.second, (State) this.fourth, (MutableState) this.third, (VideoSideSheetScope) p1, (Composer) p2, (Integer) p3);
            case 8:
                return ReviewPageKt.callReviewEditorSheetBody((ReviewState) this.second, (FocusRequester) this.third, (TextFieldState) this.first, (Function1) this.fourth, (ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 9:
                // p1 is a Modifier, and fourth is again passed right after first.
                return ScanScreenKt.invokeScanPreview((ScanViewModel) this.first, (State) this.fourth, (MutableState) this.second, (MutableState) this.third, (Modifier) p1, (Composer) p2, (Integer) p3);
            case 10:
                return SearchScreenKt.SearchScreen$lambda$18$lambda$17((SearchUiState.Search) this.first, (SoftwareKeyboardController) this.second, (Function1) this.third, (Function0) this.fourth, (LazyItemScope) p1, (Composer) p2, (Integer) p3);
            case 11:
                return SeasonTabRowKt.seasonListContent((List) this.first, (MyukoColorScheme) this.second, (Function1) this.third, (Function0) this.fourth, (ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 12:
                return SettingScreenKt.settingActionsContent((String) this.second, (String) this.first, (Function0) this.third, (Function0) this.fourth, (ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 13:
                // p1 is a Modifier here too, and every captured field is a text-drawing value
                // rather than a callback.
                return TextFieldCursorKt.b((Brush) this.first, (LegacyTextFieldState) this.second, (TextFieldValue) this.third, (OffsetMapping) this.fourth, (Modifier) p1, (Composer) p2, (Integer) p3);
            case 14:
                return VerticalPanelComponentsKt.panelSheetContent((Function4) this.first, (CoroutineScope) this.second, (SheetState) this.third, (Function0) this.fourth, (ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 15:
                return VerticalPlaySourcePanelKt.playSourceListContent((List) this.first, (MyukoColorScheme) this.third, (String) this.second, (Function1) this.fourth, (BoxScope) p1, (Composer) p2, (Integer) p3);
            case 16:
                return VerticalVideoScaffoldKt.VerticalVideoScaffold$buildInfoPanel$lambda$0((MutableState) this.first, (Function2) this.second, (Function3) this.third, (Function3) this.fourth, (AnimatedVisibilityScope) p1, (Composer) p2, (Integer) p3);
            // Any kind not listed above, such as 17 or a negative value, lands here. This arm
            // expects first to be a Function3 and fourth a String.
            default:
                return VipBannerKt.vipBannerContent((Function3) this.first, (String) this.second, (MemberBannerSurface.Dark) this.third, (String) this.fourth, (RowScope) p1, (Composer) p2, (Integer) p3);
        }
    }
}
