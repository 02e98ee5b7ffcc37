/*
 * Binds one MutableState to a single-argument callback. Each event value, such as layout
 * coordinates, a size, a text layout, a focus change, text input or a toggle, then reaches its
 * body together with that state. `kind` picks one of thirty bodies. Each body receives the state
 * first and the value cast to the type that body expects. Boolean values are unboxed before the
 * call, and every result is returned unchanged.
 */
package app.dispatch;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode;
import androidx.compose.material3.DateInputKt;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.unit.IntSize;

import coil3.compose.AsyncImagePainter;

import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.membership.component.BenefitIconKt;
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmGridKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.coin.GoldCoinDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeIntroductionSectionKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeVideoHostKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapperKt;
import com.yy.myuko.shared.presentation.screen.interaction.InteractionScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerImageSliderKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.widget.InputTextFieldKt;
import com.yy.myuko.shared.presentation.widget.LoadingIndicatorRowKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** Callback that updates a captured {@link MutableState}, forwarding to the body selected by {@code kind}. */
public final class StateLayoutCallback implements Function1 {
    /**
     * Values 0 to 28 select an explicit case. Every other value reaches the NarrowFullLayoutKt
     * visibility branch.
     */
    public final int kind;
    /**
     * Passed as the first argument to every body. `invoke` itself never reads or writes it.
     */
    public final MutableState state;

    public StateLayoutCallback(MutableState mutableState, int kind) {
        this.kind = kind;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                // Cases 0, 1, 2, 6, 13, 18, 20, 21, 23 and 24 all take LayoutCoordinates and
                // differ only in the body they call.
                return AndroidTextContextMenuToolbarProvider_androidKt.d(this.state, (LayoutCoordinates) value);
            case 1:
                return BannerImageSliderKt.onBannerPositioned(this.state, (LayoutCoordinates) value);
            case 2:
                return BasicTextContextMenuProviderKt.b(this.state, (LayoutCoordinates) value);
            case 3:
                // Case 3 casts to a raw List, so the element type is not checked here.
                return BasicTextKt.a(this.state, (List) value);
            case 4:
                return BasicTextKt.n(this.state, (TextAnnotatedStringNode.TextSubstitutionValue) value);
            case 5:
                return BenefitIconKt.onBenefitIconError(this.state, (AsyncImagePainter.State.Error) value);
            case 6:
                return CastScreenKt.onCastHeaderPositioned(this.state, (LayoutCoordinates) value);
            case 7:
                // Cases 6 to 8 send three kinds of value to CastScreenKt: coordinates, a Rect and
                // an IntSize.
                return CastScreenKt.onCastBoundsChanged(this.state, (Rect) value);
            case 8:
                return CastScreenKt.onCastSizeChanged(this.state, (IntSize) value);
            case 9:
                // Cases 9 to 11 and case 26 take String text values. Any non-String input throws
                // ClassCastException.
                return DanmakuBlockedWordsContentKt.onBlockedWordInputChange(this.state, (String) value);
            case 10:
                return DanmakuBlockedWordsContentKt.onBlockedWordSearchChange(this.state, (String) value);
            case 11:
                return DanmakuBlockedWordsContentKt.onBlockedWordEditChange(this.state, (String) value);
            case 12:
                return DateInputKt.c(this.state, (SemanticsPropertyReceiver) value);
            case 13:
                return DownloadSelectScreenKt.onDownloadListPositioned(this.state, (LayoutCoordinates) value);
            case 14:
                // Cases 14, 17 and 28 and the default unbox a Boolean with booleanValue, so a null
                // input throws NullPointerException.
                return EpisodeContentKt.onEpisodeContentToggle(this.state, ((Boolean) value).booleanValue());
            case 15:
                return EpisodeIntroductionSectionKt.onIntroductionTextLayout(this.state, (TextLayoutResult) value);
            case 16:
                return EpisodeIntroductionSectionKt.onIntroductionTitleLayout(this.state, (TextLayoutResult) value);
            case 17:
                return EpisodeIntroductionSectionKt.onIntroductionExpandedChange(this.state, ((Boolean) value).booleanValue());
            case 18:
                return EpisodeVideoHostKt.onVideoHostPositioned(this.state, (LayoutCoordinates) value);
            case 19:
                return ExchangeBottomSheetKt.onSheetSizeChanged(this.state, (IntSize) value);
            case 20:
                return FilmGridKt.onFilmGridPositioned(this.state, (LayoutCoordinates) value);
            case 21:
                return FilmGridKt.onFilmItemPositioned(this.state, (LayoutCoordinates) value);
            case 22:
                return GoldCoinDetailScreenKt.onHeaderSizeChanged(this.state, (IntSize) value);
            case 23:
                return HomeScaffoldKt.onTopBarPositioned(this.state, (LayoutCoordinates) value);
            case 24:
                return HomeScaffoldKt.onContentPositioned(this.state, (LayoutCoordinates) value);
            case 25:
                return InputTextFieldKt.onInputFocusChanged(this.state, (FocusState) value);
            case 26:
                return InteractionScreenKt.onInteractionInputChange(this.state, (String) value);
            case 27:
                // The body's result goes back to the caller unchanged, as a DisposableEffect
                // requires of its effect lambda.
                return LoadingIndicatorRowKt.loadingIndicatorEffect(this.state, (DisposableEffectScope) value);
            case 28:
                return MovablePlayerWrapperKt.onPlayerMovableChange(this.state, ((Boolean) value).booleanValue());
            default:
                return NarrowFullLayoutKt.onNarrowFullVisibilityChange(this.state, ((Boolean) value).booleanValue());
        }
    }
}
