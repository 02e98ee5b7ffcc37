/*
 * Packs the arguments of one of eighteen calls that each take a Composer into a single Function2;
 * given a Composer and an int, it forwards everything to the chosen target. Each call's values are
 * spread over four untyped slots (arg0 to arg3), one boolean, one callback and two ints. Each
 * constructor fixes both the selector and which slot each value goes in. invoke reads the
 * selector, casts the slots back to the types that target expects, and appends the composer and
 * int last. Constructor and switch case must agree on the slot layout, or invoke throws
 * ClassCastException.
 */
package app.dispatch;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.ExposedDropdownMenuBoxScope;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.state.ToggleableState;

import com.multiplatform.webview.web.WebViewKt;
import com.multiplatform.webview.web.WebViewNavigator;
import com.multiplatform.webview.web.WebViewState;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeAdReward;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.component.exchange.LandscapeVipExchangeOverlayKt;
import com.yy.myuko.shared.presentation.membership.component.MemberCapsuleStyle;
import com.yy.myuko.shared.presentation.membership.component.MemberPromoBannerKt;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;
import com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel;
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmCardKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.component.GateMemberColors;
import com.yy.myuko.shared.presentation.screen.episode.component.GatePrimaryStyle;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerGatePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalTopBarKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.RecommendationsSectionKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.VerticalEpisodeTagRowKt;
import com.yy.myuko.shared.presentation.screen.search.SearchResultUiItem;
import com.yy.myuko.shared.presentation.screen.search.component.SearchResultKt;
import com.yy.myuko.shared.presentation.screen.welfare.SignInCellUi;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareState;
import com.yy.myuko.shared.presentation.widget.ConfirmDialogKt;
import com.yy.myuko.shared.presentation.widget.film.FilmItemKt;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.tallator.mediamp.features.AspectRatioMode;

/**
 * All fields are final and set once in a constructor, so invoke forwards the same captured values
 * on every call.
 */
public final class DialogButtonRowUpdateScope implements Function2 {
    /**
     * 0 to 16 pick named cases; 17, set by the welfare constructor, and any other value fall to
     * the default.
     */
    public final int selector;
    /**
     * What each of arg0 to arg3 holds depends on the selector: arg3 is a Modifier in most cases
     * but a Function1 for selectors 7 and 14, and arg2 is a second Modifier for selector 0.
     */
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    /**
     * Every target takes exactly one boolean, at a position that varies by case.
     */
    public final boolean flag;
    /**
     * Typed as kotlin.Function so it can hold a Function0 or a Function1; case 13 and the default
     * cast it to Function1, every other case to Function0.
     */
    public final Function callback;
    /**
     * Passed through unchanged, with changedDefault, as the two ints before the composer in every
     * case.
     */
    public final int changed;
    public final int changedDefault;

    // Shared by the confirm dialog (selector 2) and the player gate panel (selector 12)
    public DialogButtonRowUpdateScope(String str, Function0 function0, Modifier modifier, Object obj, Object obj2, boolean z, int i, int i2, int i3) {
        // Unlike the other constructors, this one takes the selector from the caller. Its layout
        // (text in arg1, modifier in arg3, extra values in arg0 and arg2) fits only cases 2 and
        // 12; any other selector makes invoke cast these values to types they are not.
        this.selector = i3;
        this.arg1 = str;
        this.callback = function0;
        this.arg3 = modifier;
        this.arg0 = obj;
        this.arg2 = obj2;
        this.flag = z;
        this.changed = i;
        this.changedDefault = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Unboxed before the switch, so a null second argument throws NullPointerException for
        // every selector.
        int intValue = ((Integer) obj2).intValue();
        // Each case reorders the slots into the target's own parameter order, which differs from
        // the slot numbering; for example selector 2 passes arg1, callback, arg3, arg0, arg2 and
        // then the flag.
        switch (this.selector) {
            case 0:
                // The only case that reads two Modifiers, arg3 first and then arg2.
                return CastScreenKt.N0((ImageVector) this.arg0, (String) this.arg1, this.flag, (Modifier) this.arg3, (Modifier) this.arg2, (Function0) this.callback, this.changed, this.changedDefault, composer, intValue);
            case 1:
                return CheckboxKt.b((ToggleableState) this.arg0, (Function0) this.callback, (Modifier) this.arg3, this.flag, (CheckboxColors) this.arg1, (MutableInteractionSource) this.arg2, this.changed, this.changedDefault, composer, intValue);
            case 2:
                return ConfirmDialogKt.c((String) this.arg1, (Function0) this.callback, (Modifier) this.arg3, (String) this.arg0, (Function0) this.arg2, this.flag, this.changed, this.changedDefault, composer, intValue);
            case 3:
                return ContextMenuUiKt.h((String) this.arg1, this.flag, (ContextMenuColors) this.arg0, (Modifier) this.arg3, (Function3) this.arg2, (Function0) this.callback, this.changed, this.changedDefault, composer, intValue);
            case 4:
                return ExchangeBottomSheetKt.X((ExchangeAdReward) this.arg0, (String) this.arg1, (MemberColors) this.arg2, this.flag, (Function0) this.callback, (Modifier) this.arg3, this.changed, this.changedDefault, composer, intValue);
            case 5:
                return ExposedDropdownMenuBoxScope.a((ExposedDropdownMenuBoxScope) this.arg0, this.flag, (Function0) this.callback, (Modifier) this.arg3, (ScrollState) this.arg1, (Function3) this.arg2, this.changed, this.changedDefault, composer, intValue);
            case 6:
                return FilmCardKt.c((FilmUiModel) this.arg0, (Function0) this.callback, (Function1) this.arg1, (Function1) this.arg2, this.flag, (Modifier) this.arg3, this.changed, this.changedDefault, composer, intValue);
            case 7:
                // arg3 holds a Function1 here, not a Modifier.
                return FilmItemKt.j((String) this.arg1, this.flag, (MutableState) this.arg0, (Function0) this.callback, (Function1) this.arg3, (Function0) this.arg2, this.changed, this.changedDefault, composer, intValue);
            case 8:
                return IconButtonKt.d((Function0) this.callback, (Modifier) this.arg3, this.flag, (IconButtonColors) this.arg0, (MutableInteractionSource) this.arg1, (Function2) this.arg2, this.changed, this.changedDefault, composer, intValue);
            case 9:
                return LandscapeVipExchangeOverlayKt.g((Function0) this.callback, this.flag, (Float) this.arg0, (AspectRatioMode) this.arg1, (Modifier) this.arg3, (Function3) this.arg2, this.changed, this.changedDefault, composer, intValue);
            case 10:
                return MemberPromoBannerKt.j((String) this.arg1, (MemberCapsuleStyle) this.arg0, (Function0) this.callback, (Modifier) this.arg3, (PaddingValues) this.arg2, this.flag, this.changed, this.changedDefault, composer, intValue);
            case 11:
                return NarrowNormalTopBarKt.d(this.flag, (Function0) this.callback, (Function0) this.arg0, (Function0) this.arg1, (Function0) this.arg2, (Modifier) this.arg3, this.changed, this.changedDefault, composer, intValue);
            case 12:
                // Same slot layout as case 2, but arg0 and arg2 are read as GatePrimaryStyle and
                // GateMemberColors, so values built for case 2 would fail these casts.
                return PlayerGatePanelKt.c((String) this.arg1, (Function0) this.callback, (Modifier) this.arg3, (GatePrimaryStyle) this.arg0, (GateMemberColors) this.arg2, this.flag, this.changed, this.changedDefault, composer, intValue);
            case 13:
                return RecommendationsSectionKt.i((ColumnScope) this.arg0, (List) this.arg1, (Function1) this.arg2, (Modifier) this.arg3, this.flag, (Function1) this.callback, this.changed, this.changedDefault, composer, intValue);
            case 14:
                return SearchResultKt.G((SearchResultUiItem) this.arg0, (String) this.arg1, this.flag, (Function0) this.callback, (Function1) this.arg3, (Function0) this.arg2, this.changed, this.changedDefault, composer, intValue);
            case 15:
                return VerticalEpisodeTagRowKt.j((List) this.arg0, this.flag, (Function1) this.arg1, (Function0) this.callback, (Function0) this.arg2, (Modifier) this.arg3, this.changed, this.changedDefault, composer, intValue);
            case 16:
                return WebViewKt.e((WebViewState) this.arg0, (Modifier) this.arg3, this.flag, (WebViewNavigator) this.arg1, (Function0) this.callback, (Function0) this.arg2, this.changed, this.changedDefault, composer, intValue);
            // Runs for selector 17 and for any selector not listed above, whose slots are then
            // cast to the welfare types.
            default:
                return WelfareContentKt.x((WelfareState) this.arg0, this.flag, (SignInCellUi) this.arg1, (MemberColors) this.arg2, (Function1) this.callback, (Modifier) this.arg3, this.changed, this.changedDefault, composer, intValue);
        }
    }

    /**
     * Hardcodes selector 5; the receiver scope goes in arg0 and is passed first, with the scroll
     * state in arg1 and the content lambda in arg2, the order case 5 reads them.
     */
    public DialogButtonRowUpdateScope(ExposedDropdownMenuBoxScope exposedDropdownMenuBoxScope, boolean z, Function0 function0, Modifier modifier, ScrollState scrollState, Function3 function3, int i, int i2) {
        this.selector = 5;
        this.arg0 = exposedDropdownMenuBoxScope;
        this.flag = z;
        this.callback = function0;
        this.arg3 = modifier;
        this.arg1 = scrollState;
        this.arg2 = function3;
        this.changed = i;
        this.changedDefault = i2;
    }

    /**
     * Hardcodes selector 0; the second Modifier is kept in arg2 so case 0 can pass it after the
     * one in arg3.
     */
    public DialogButtonRowUpdateScope(ImageVector imageVector, String str, boolean z, Modifier modifier, Modifier modifier2, Function0 function0, int i, int i2) {
        this.selector = 0;
        this.arg0 = imageVector;
        this.arg1 = str;
        this.flag = z;
        this.arg3 = modifier;
        this.arg2 = modifier2;
        this.callback = function0;
        this.changed = i;
        this.changedDefault = i2;
    }

    /**
     * Hardcodes selector 13; the first Function1 goes in arg2 and the second in callback, which
     * case 13 passes last before the two ints.
     */
    public DialogButtonRowUpdateScope(ColumnScope columnScope, List list, Function1 function1, Modifier modifier, boolean z, Function1 function12, int i, int i2) {
        this.selector = 13;
        this.arg0 = columnScope;
        this.arg1 = list;
        this.arg2 = function1;
        this.arg3 = modifier;
        this.flag = z;
        this.callback = function12;
        this.changed = i;
        this.changedDefault = i2;
    }

    /**
     * Hardcodes selector 1; the colors go in arg1 and the interaction source in arg2, both read
     * back in that order after the flag.
     */
    public DialogButtonRowUpdateScope(ToggleableState toggleableState, Function0 function0, Modifier modifier, boolean z, CheckboxColors checkboxColors, MutableInteractionSource mutableInteractionSource, int i, int i2) {
        this.selector = 1;
        this.arg0 = toggleableState;
        this.callback = function0;
        this.arg3 = modifier;
        this.flag = z;
        this.arg1 = checkboxColors;
        this.arg2 = mutableInteractionSource;
        this.changed = i;
        this.changedDefault = i2;
    }

    /**
     * Hardcodes selector 3; the text goes in arg1 and the colors in arg0, so case 3 reads arg1
     * before arg0.
     */
    public DialogButtonRowUpdateScope(String str, boolean z, ContextMenuColors contextMenuColors, Modifier modifier, Function3 function3, Function0 function0, int i, int i2) {
        this.selector = 3;
        this.arg1 = str;
        this.flag = z;
        this.arg0 = contextMenuColors;
        this.arg3 = modifier;
        this.arg2 = function3;
        this.callback = function0;
        this.changed = i;
        this.changedDefault = i2;
    }

    /**
     * Hardcodes selector 4; the modifier is stored in arg3 and passed last of the object values,
     * after the callback.
     */
    public DialogButtonRowUpdateScope(ExchangeAdReward exchangeAdReward, String str, MemberColors memberColors, boolean z, Function0 function0, Modifier modifier, int i, int i2) {
        this.selector = 4;
        this.arg0 = exchangeAdReward;
        this.arg1 = str;
        this.arg2 = memberColors;
        this.flag = z;
        this.callback = function0;
        this.arg3 = modifier;
        this.changed = i;
        this.changedDefault = i2;
    }

    /**
     * Hardcodes selector 6; the Function0 becomes callback, and the two Function1 values fill arg1
     * and arg2 in that order.
     */
    public DialogButtonRowUpdateScope(FilmUiModel filmUiModel, Function0 function0, Function1 function1, Function1 function12, boolean z, Modifier modifier, int i, int i2) {
        this.selector = 6;
        this.arg0 = filmUiModel;
        this.callback = function0;
        this.arg1 = function1;
        this.arg2 = function12;
        this.flag = z;
        this.arg3 = modifier;
        this.changed = i;
        this.changedDefault = i2;
    }

    /**
     * Hardcodes selector 7; the Function1 is stored in arg3, the slot most constructors use for a
     * Modifier, and case 7 reads it back as a Function1.
     */
    public DialogButtonRowUpdateScope(String str, boolean z, MutableState mutableState, Function0 function0, Function1 function1, Function0 function02, int i, int i2) {
        this.selector = 7;
        this.arg1 = str;
        this.flag = z;
        this.arg0 = mutableState;
        this.callback = function0;
        this.arg3 = function1;
        this.arg2 = function02;
        this.changed = i;
        this.changedDefault = i2;
    }

    /**
     * Hardcodes selector 8; the callback is passed first, and the content Function2 sits in arg2
     * and is passed last.
     */
    public DialogButtonRowUpdateScope(Function0 function0, Modifier modifier, boolean z, IconButtonColors iconButtonColors, MutableInteractionSource mutableInteractionSource, Function2 function2, int i, int i2) {
        this.selector = 8;
        this.callback = function0;
        this.arg3 = modifier;
        this.flag = z;
        this.arg0 = iconButtonColors;
        this.arg1 = mutableInteractionSource;
        this.arg2 = function2;
        this.changed = i;
        this.changedDefault = i2;
    }

    /**
     * Hardcodes selector 9; the Float stays an object in arg0 and is passed on boxed, so a null is
     * never unboxed here.
     */
    public DialogButtonRowUpdateScope(Function0 function0, boolean z, Float f, AspectRatioMode aspectRatioMode, Modifier modifier, Function3 function3, int i, int i2) {
        this.selector = 9;
        this.callback = function0;
        this.flag = z;
        this.arg0 = f;
        this.arg1 = aspectRatioMode;
        this.arg3 = modifier;
        this.arg2 = function3;
        this.changed = i;
        this.changedDefault = i2;
    }

    /**
     * Hardcodes selector 10; the flag is the last value passed before the two ints, after the
     * padding values in arg2.
     */
    public DialogButtonRowUpdateScope(String str, MemberCapsuleStyle memberCapsuleStyle, Function0 function0, Modifier modifier, PaddingValues paddingValues, boolean z, int i, int i2) {
        this.selector = 10;
        this.arg1 = str;
        this.arg0 = memberCapsuleStyle;
        this.callback = function0;
        this.arg3 = modifier;
        this.arg2 = paddingValues;
        this.flag = z;
        this.changed = i;
        this.changedDefault = i2;
    }

    /**
     * Hardcodes selector 11; four Function0 values fill callback, arg0, arg1 and arg2, told apart
     * only by slot, and case 11 passes them in exactly that order after the flag.
     */
    public DialogButtonRowUpdateScope(boolean z, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Modifier modifier, int i, int i2) {
        this.selector = 11;
        this.flag = z;
        this.callback = function0;
        this.arg0 = function02;
        this.arg1 = function03;
        this.arg2 = function04;
        this.arg3 = modifier;
        this.changed = i;
        this.changedDefault = i2;
    }

    /**
     * Hardcodes selector 14; as with selector 7, arg3 holds a Function1 rather than a Modifier.
     */
    public DialogButtonRowUpdateScope(SearchResultUiItem searchResultUiItem, String str, boolean z, Function0 function0, Function1 function1, Function0 function02, int i, int i2) {
        this.selector = 14;
        this.arg0 = searchResultUiItem;
        this.arg1 = str;
        this.flag = z;
        this.callback = function0;
        this.arg3 = function1;
        this.arg2 = function02;
        this.changed = i;
        this.changedDefault = i2;
    }

    /**
     * Hardcodes selector 15; the list goes in arg0 and the Function1 in arg1, which is read back
     * right after the flag.
     */
    public DialogButtonRowUpdateScope(List list, boolean z, Function1 function1, Function0 function0, Function0 function02, Modifier modifier, int i, int i2) {
        this.selector = 15;
        this.arg0 = list;
        this.flag = z;
        this.arg1 = function1;
        this.callback = function0;
        this.arg2 = function02;
        this.arg3 = modifier;
        this.changed = i;
        this.changedDefault = i2;
    }

    /**
     * Hardcodes selector 16; the state goes to arg0, modifier to arg3, navigator to arg1, first
     * Function0 to callback and second to arg2, and case 16 reads them back in this parameter
     * order.
     */
    public DialogButtonRowUpdateScope(WebViewState webViewState, Modifier modifier, boolean z, WebViewNavigator webViewNavigator, Function0 function0, Function0 function02, int i, int i2) {
        this.selector = 16;
        this.arg0 = webViewState;
        this.arg3 = modifier;
        this.flag = z;
        this.arg1 = webViewNavigator;
        this.callback = function0;
        this.arg2 = function02;
        this.changed = i;
        this.changedDefault = i2;
    }

    /**
     * Hardcodes selector 17, which has no case of its own and runs through the default branch; its
     * callback is a Function1.
     */
    public DialogButtonRowUpdateScope(WelfareState welfareState, boolean z, SignInCellUi signInCellUi, MemberColors memberColors, Function1 function1, Modifier modifier, int i, int i2) {
        this.selector = 17;
        this.arg0 = welfareState;
        this.flag = z;
        this.arg1 = signInCellUi;
        this.arg2 = memberColors;
        this.callback = function1;
        this.arg3 = modifier;
        this.changed = i;
        this.changedDefault = i2;
    }
}
