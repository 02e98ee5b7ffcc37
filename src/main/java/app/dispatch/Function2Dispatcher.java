/*
 * Groups thirty two-argument functions behind one Function2 type, chosen by kind. Most cases are
 * Koin definitions: they are invoked with a Scope first and a ParametersHolder second, and each
 * forwards the two in reverse order to its module function. The remaining cases pair two UI
 * states, save a BottomAppBarState through a SaverScope, combine two URLBuilders, or take two
 * Longs, two Strings, or an Integer with a calendar model.
 */
package app.dispatch;

import androidx.compose.material3.BottomAppBarState;
import androidx.compose.runtime.saveable.SaverScope;

import com.yy.myuko.shared.data.banner.di.BannerDataModuleKt;
import com.yy.myuko.shared.data.behavior.di.BehaviorDataModuleKt;
import com.yy.myuko.shared.data.bubbleskin.di.BubbleSkinDataModuleKt;
import com.yy.myuko.shared.data.cache.di.CacheDataModuleKt;
import com.yy.myuko.shared.data.calendar.di.CalendarDataModuleKt;
import com.yy.myuko.shared.data.cardredeem.di.CardRedeemDataModuleKt;
import com.yy.myuko.shared.domain.auth.di.AuthDomainModuleKt;
import com.yy.myuko.shared.domain.cache.di.CacheDomainModuleKt;
import com.yy.myuko.shared.domain.calendar.model.CalendarChannel;
import com.yy.myuko.shared.presentation.screen.auth.AuthUiState;
import com.yy.myuko.shared.presentation.screen.auth.AuthViewModel;
import com.yy.myuko.shared.presentation.screen.auth.SendCodeUiState;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailUiState;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailViewModel;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarChannelUiModel;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarFirstContentTrace;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.calendar.mapper.CalendarUiMapperKt;
import com.yy.myuko.shared.presentation.screen.download.CacheStorageFooterKt;

import io.ktor.client.plugins.websocket.BuildersKt;
import io.ktor.http.URLBuilder;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

// Two-argument lambdas selected by kind: Koin definitions taking (Scope, ParametersHolder)
// and assorted state, saver, URL and mapping lambdas.
public final class Function2Dispatcher implements Function2 {
    public final int kind;
    /**
     * Holds no state besides kind, so instances with equal kind behave identically.
     */
    public Function2Dispatcher(int kind) { this.kind = kind; }
    @Override public Object invoke(Object a, Object b) {
        switch (kind) {
            // The Scope arrives as a and the ParametersHolder as b, but the module function takes
            // them the other way round; swapping these casts would break every Koin case.
            case 0: return AuthDomainModuleKt.a((ParametersHolder) b, (Scope) a);
        // Pairs an AuthUiState with a SendCodeUiState; case 11 does the same with
        // BindingEmailUiState.
        case 1: return AuthViewModel.e((AuthUiState) a, (SendCodeUiState) b);
        case 2: return BannerDataModuleKt.b((ParametersHolder) b, (Scope) a);
        case 3: return BannerDataModuleKt.c((ParametersHolder) b, (Scope) a);
        case 4: return BehaviorDataModuleKt.g((ParametersHolder) b, (Scope) a);
        case 5: return BehaviorDataModuleKt.e((ParametersHolder) b, (Scope) a);
        case 6: return BehaviorDataModuleKt.f((ParametersHolder) b, (Scope) a);
        case 7: return BehaviorDataModuleKt.j((ParametersHolder) b, (Scope) a);
        case 8: return BehaviorDataModuleKt.k((ParametersHolder) b, (Scope) a);
        case 9: return BehaviorDataModuleKt.c((ParametersHolder) b, (Scope) a);
        case 10: return BehaviorDataModuleKt.a((ParametersHolder) b, (Scope) a);
        case 11: return BindingEmailViewModel.i((BindingEmailUiState) a, (SendCodeUiState) b);
        // Here a is the SaverScope and b the BottomAppBarState being saved.
        case 12: return BottomAppBarState.Companion.a((SaverScope) a, (BottomAppBarState) b);
        case 13: return BubbleSkinDataModuleKt.a((ParametersHolder) b, (Scope) a);
        case 14: return BubbleSkinDataModuleKt.c((ParametersHolder) b, (Scope) a);
        // Both arguments are URLBuilder instances and are passed in the order received.
        case 15: return BuildersKt.b((URLBuilder) a, (URLBuilder) b);
        case 16: return BuildersKt.q((URLBuilder) a, (URLBuilder) b);
        case 17: return CacheDataModuleKt.b((ParametersHolder) b, (Scope) a);
        case 18: return CacheDataModuleKt.c((ParametersHolder) b, (Scope) a);
        case 19: return CacheDomainModuleKt.f((ParametersHolder) b, (Scope) a);
        case 20: return CacheDomainModuleKt.e((ParametersHolder) b, (Scope) a);
        case 21: return CacheDomainModuleKt.d((ParametersHolder) b, (Scope) a);
        case 22: return CacheDomainModuleKt.b((ParametersHolder) b, (Scope) a);
        // Two boxed Longs; an Integer in either position fails the cast even if its value fits.
        case 23: return CacheStorageFooterKt.a((Long) a, (Long) b);
        case 24: return CalendarDataModuleKt.c((ParametersHolder) b, (Scope) a);
        case 25: return CalendarDataModuleKt.a((ParametersHolder) b, (Scope) a);
        case 26: return CalendarFirstContentTrace.a((String) a, (String) b);
        // Cases 27 and 28 take the Integer first and the model second, unlike the Koin cases,
        // which swap their arguments.
        case 27: return CalendarScreenKt.j((Integer) a, (CalendarChannelUiModel) b);
        case 28: return CalendarUiMapperKt.l((Integer) a, (CalendarChannel) b);
            // Kind 29 and any unmatched value are treated as a Koin definition, so a and b must
            // then be a Scope and a ParametersHolder.
            default: return CardRedeemDataModuleKt.b((ParametersHolder) b, (Scope) a);
        }
    }
}
