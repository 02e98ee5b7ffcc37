/*
 * Replays a recorded composable call when Compose re-invokes a restart lambda with a Composer and
 * an Integer. Each instance holds up to two captured objects, a captured changed-bits int and a
 * kind number. invoke switches on kind to forward them to one of 30 static targets: kinds 0 to 28
 * plus a default. The three constructors differ only in which kind they fix and in parameter
 * order. The caller must pair each kind with objects of the types that case casts to, because
 * nothing checks this until invoke runs. All four fields are final, so repeated invokes reuse the
 * same captured values.
 */
package app.dispatch;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.foundation.text.AnnotatedStringResolveInlineContentKt;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuData;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.material3.AppBarMenuState;
import androidx.compose.material3.BasicAlertDialogOverrideScope;
import androidx.compose.material3.ClickableAppBarItem;
import androidx.compose.material3.CustomAppBarItem;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DefaultBasicAlertDialogOverride;
import androidx.compose.material3.DefaultModalWideNavigationRailOverride;
import androidx.compose.material3.DefaultNavigationBarOverride;
import androidx.compose.material3.DefaultNavigationRailOverride;
import androidx.compose.material3.DefaultShortNavigationBarOverride;
import androidx.compose.material3.DefaultSingleRowTopAppBarOverride;
import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride;
import androidx.compose.material3.DefaultWideNavigationRailOverride;
import androidx.compose.material3.ModalWideNavigationRailOverrideScope;
import androidx.compose.material3.NavigationBarOverrideScope;
import androidx.compose.material3.NavigationRailOverrideScope;
import androidx.compose.material3.ShortNavigationBarOverrideScope;
import androidx.compose.material3.SingleRowTopAppBarOverrideScope;
import androidx.compose.material3.TwoRowsTopAppBarOverrideScope;
import androidx.compose.material3.WideNavigationRailOverrideScope;
import androidx.compose.material3.internal.CalendarModel;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalContext;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.DialogHostKt;

import com.yy.myuko.core.ui.navigation.MyukoNavigator;
import com.yy.myuko.core.ui.navigation.NavRouter;
import com.yy.myuko.shared.domain.device.model.LoginDevice;
import com.yy.myuko.shared.presentation.navigation.AppNavGraphProviderKt;
import com.yy.myuko.shared.presentation.navigation.AppNavigationKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.device.DeviceManageScreenKt;
import com.yy.myuko.shared.presentation.screen.device.DeviceManageState;
import com.yy.myuko.shared.presentation.screen.download.CacheListScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingSummaryUi;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentMenuItem;
import com.yy.myuko.shared.presentation.screen.film.AllFilmScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerImageSliderKt;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.time.Duration;

/** Recompose lambda shared by several composables; {@code kind} selects the target. */
public final class ComposeLambdaDispatcher2 implements Function2 {
    /**
     * First captured argument, whose runtime type depends on kind: for example an AnnotatedString
     * for kind 1, a Function2 for kinds 7 and 12 to 14, and an Object[] for kind 11.
     */
    public final Object first;
    /**
     * Changed bits captured when the call was recorded; every case passes this value unchanged,
     * separately from the Integer given to invoke.
     */
    public final int changed;
    /**
     * Second captured argument; for kind 11 it holds the ComposableLambdaNImpl rather than an
     * ordinary parameter value.
     */
    public final Object second;
    /**
     * Selects the target in invoke; values outside 0 to 28, negative ones included, fall through
     * to the default branch.
     */
    public final int kind;

    /**
     * General form used for most kinds: the caller supplies kind explicitly and must match first
     * and second to that case's casts, e.g. kind 4 needs a Duration then a PagerState.
     */
    public ComposeLambdaDispatcher2(Object first, Object second, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    /**
     * Fixes kind to 11, storing the argument array in first and the N-ary lambda in second so case
     * 11 can hand both to ComposableLambdaNImpl.a.
     */
    public ComposeLambdaDispatcher2(Object[] arguments, int changed, ComposableLambdaNImpl lambda) {
        this.kind = 11;
        this.first = arguments;
        this.changed = changed;
        this.second = lambda;
    }

    /**
     * Takes the Function2 ahead of kind and second and stores it in first, which fits kinds 7 and
     * 12 to 14, whose cases read a Function2 from first.
     */
    public ComposeLambdaDispatcher2(int changed, Function2 function2, int kind, Object second) {
        this.kind = kind;
        this.second = second;
        this.first = function2;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        // Example: an instance built as (summary, callback, 0, 5) and invoked with (composer, 1)
        // calls CacheListScreenKt.renderCachingCard(summary, callback, 0, composer, 1).
        switch (this.kind) {
            case 0:
                return AllFilmScreenKt.renderAllFilmScaffold((Function2) this.first, (Function3) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 1:
                return AnnotatedStringResolveInlineContentKt.a((AnnotatedString) this.first, (List) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 2:
                return AppNavGraphProviderKt.invokeMainPageRequestEffect((NavBackStackEntry) this.first, (Function1) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 3:
                return AppNavigationKt.updateAppNavigation((MyukoNavigator) this.first, (NavRouter) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 4:
                return BannerImageSliderKt.recomposeAutoScrollPageEffect((Duration) this.first, (PagerState) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 5:
                return CacheListScreenKt.renderCachingCard((CachingSummaryUi) this.first, (Function0) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 6:
                return CanvasKt.c((Modifier) this.first, (Function1) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 7:
                // Argument order is swapped relative to storage: second, a String, goes first, and
                // first, a Function2, goes second, matching the third constructor's layout.
                return CastScreenKt.invokeDeviceSection((String) this.second, (Function2) this.first, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 8:
                return ClickableAppBarItem.b((ClickableAppBarItem) this.first, (AppBarMenuState) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 9:
                return CommentItemCardKt.commentMenuItemContent((CommentMenuItem) this.first, (Function1) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 10:
                // first is the lambda instance itself and second is passed uncast as a plain
                // Object.
                return ComposableLambdaImpl.o((ComposableLambdaImpl) this.first, this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 11:
                return ComposableLambdaNImpl.a((Object[]) this.first, changed, (ComposableLambdaNImpl) this.second, (Composer) composer, ((Integer) changedArg).intValue());
            case 12:
                // Cases 12 to 14 also pass second before first; they differ only in whether second
                // is a single ProvidedValue, a ProvidedValue array or a CompositionLocalContext.
                return CompositionLocalKt.a((ProvidedValue) this.second, (Function2) this.first, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 13:
                return CompositionLocalKt.d((ProvidedValue[]) this.second, (Function2) this.first, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 14:
                return CompositionLocalKt.c((CompositionLocalContext) this.second, (Function2) this.first, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 15:
                return ContextMenuScope.b((ContextMenuScope) this.first, (ContextMenuColors) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 16:
                return CustomAppBarItem.a((CustomAppBarItem) this.first, (AppBarMenuState) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 17:
                return DatePickerKt.G((DatePickerColors) this.first, (CalendarModel) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 18:
                // Cases 18 to 23, 25 and 26 share one shape: the default implementation object in
                // first and its matching scope object in second.
                return DefaultBasicAlertDialogOverride.a((DefaultBasicAlertDialogOverride) this.first, (BasicAlertDialogOverrideScope) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 19:
                return DefaultModalWideNavigationRailOverride.b((DefaultModalWideNavigationRailOverride) this.first, (ModalWideNavigationRailOverrideScope) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 20:
                return DefaultNavigationBarOverride.a((DefaultNavigationBarOverride) this.first, (NavigationBarOverrideScope) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 21:
                return DefaultNavigationRailOverride.a((DefaultNavigationRailOverride) this.first, (NavigationRailOverrideScope) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 22:
                return DefaultShortNavigationBarOverride.a((DefaultShortNavigationBarOverride) this.first, (ShortNavigationBarOverrideScope) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 23:
                return DefaultSingleRowTopAppBarOverride.a((DefaultSingleRowTopAppBarOverride) this.first, (SingleRowTopAppBarOverrideScope) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 24:
                return DefaultTextContextMenuDropdownProvider_androidKt.b((TextContextMenuSession) this.first, (TextContextMenuData) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 25:
                return DefaultTwoRowsTopAppBarOverride.b((DefaultTwoRowsTopAppBarOverride) this.first, (TwoRowsTopAppBarOverrideScope) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 26:
                return DefaultWideNavigationRailOverride.a((DefaultWideNavigationRailOverride) this.first, (WideNavigationRailOverrideScope) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 27:
                return DeviceManageScreenKt.renderDeviceManageContent((DeviceManageState) this.first, (Function1) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            case 28:
                // Kinds 27 and 28 both target DeviceManageScreenKt but expect different pairs: a
                // DeviceManageState with a Function1 versus a LoginDevice with a Function0.
                return DeviceManageScreenKt.renderLoginDeviceItem((LoginDevice) this.first, (Function0) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
            default:
                // Reached for kind 29 and any other unlisted value, so an unexpected kind raises
                // no error here unless first is not a List or second is not a Collection.
                return DialogHostKt.e((List) this.first, (Collection) this.second, changed, (Composer) composer, ((Integer) changedArg).intValue());
        }
    }
}
