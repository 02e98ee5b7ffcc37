/*
 * Routes a single argument to one of thirty static targets, chosen by the selector fixed at
 * construction, and returns that target's result as an Object. Instances carry no other state, and
 * invoke keeps nothing between calls, so one instance can be invoked any number of times with the
 * same effect per argument. The argument is cast to the target's parameter type only inside the
 * chosen case.
 */
package app.dispatch;

import androidx.compose.foundation.layout.WindowInsetsHolder;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt;
import androidx.compose.material3.WideNavigationRailKt$WideNavigationRailLayout$1$2;
import androidx.compose.ui.layout.Placeable;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.yy.myuko.application.di.WelfareModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.shared.data.welfare.WelfareRepositoryImpl;
import com.yy.myuko.shared.data.welfare.local.WelfarePageCacheSettings;
import com.yy.myuko.shared.domain.welfare.model.WelfareActivity;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeAction;
import com.yy.myuko.shared.presentation.screen.episode.layout.WideFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareState;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareViewModel;
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubScreenKt;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

/**
 * Two instances with the same selector behave identically, because the selector is the only field.
 */
public final class AlwaysUsablePredicate implements Function1 {
    // Selects which target the invocation forwards to.
    public final int selector;

    /**
     * Any int is accepted and nothing is range-checked here, so a wrong selector shows up only
     * later, as the default branch being taken in invoke.
     */
    public AlwaysUsablePredicate(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object object) {
        // The cast happens only in the chosen case. For example, passing a WelfareState to an
        // instance built with selector 2 fails with ClassCastException at invoke time, not at
        // construction.
        switch (this.selector) {
            case 0:
                return WelfareHubScreenKt.createHubViewModel((CreationExtras) object);
            case 1:
                return WelfareHubScreenKt.welfareActivityKey((WelfareActivity) object);
            case 2:
                return WelfareModulesKt.registerWelfareModules((KoinBootDSL) object);
            case 3:
                return WelfarePageCacheSettings.configureJson((JsonBuilder) object);
            // The argument is cast to the boxed Long, and the cast itself lets a null argument
            // through to isSkeletonUsable unchanged.
            case 4:
                return WelfareRepositoryImpl.isSkeletonUsable((Long) object);
            // Selectors 5 through 19 all take a WelfareState, so those instances share one
            // argument type and differ only in which WelfareViewModel routine they reach.
            case 5:
                return WelfareViewModel.clearSignInState2((WelfareState) object);
            case 6:
                return WelfareViewModel.preloadSignInRewardPreviewState((WelfareState) object);
            case 7:
                return WelfareViewModel.showSignInDoubleDialog((WelfareState) object);
            case 8:
                return WelfareViewModel.clearSignInDoubleStatusState((WelfareState) object);
            case 9:
                return WelfareViewModel.submitSignInUpdate((WelfareState) object);
            case 10:
                return WelfareViewModel.applySignInSubmit((WelfareState) object);
            case 11:
                return WelfareViewModel.completeSignInSubmit((WelfareState) object);
            case 12:
                return WelfareViewModel.loadDataState((WelfareState) object);
            case 13:
                return WelfareViewModel.showAutomaticSignInPrompt((WelfareState) object);
            case 14:
                return WelfareViewModel.clearSignInCalendarCacheState((WelfareState) object);
            case 15:
                return WelfareViewModel.resetPageForAccountChange((WelfareState) object);
            case 16:
                return WelfareViewModel.observeSignInDoubleStatusState((WelfareState) object);
            case 17:
                return WelfareViewModel.clearExpiredSignInDoubleObservation2((WelfareState) object);
            case 18:
                return WelfareViewModel.notifySignInDoubleGranted((WelfareState) object);
            case 19:
                return WelfareViewModel.notifySignInDoubleGrantedState((WelfareState) object);
            case 20:
                return WideFullLayoutKt.ignoreExchangeAction((ExchangeAction) object);
            // Selector 21 casts to Placeable.PlacementScope, the receiver Compose supplies during
            // placement, rather than to a welfare type.
            case 21:
                return WideNavigationRailKt$WideNavigationRailLayout$1$2.b((Placeable.PlacementScope) object);
            case 22:
                return WideNormalLayoutKt.consumeFlag((Boolean) object);
            case 23:
                return WindowInsetsPadding_androidKt.j((WindowInsetsHolder) object);
            case 24:
                return WindowInsetsPadding_androidKt.i((WindowInsetsHolder) object);
            case 25:
                return WindowInsetsPadding_androidKt.a((WindowInsetsHolder) object);
            case 26:
                return WindowInsetsPadding_androidKt.k((WindowInsetsHolder) object);
            case 27:
                return WindowInsetsPadding_androidKt.e((WindowInsetsHolder) object);
            case 28:
                return WindowInsetsPadding_androidKt.f((WindowInsetsHolder) object);
            // Selector 29 lands here, and so does every value not listed above, including
            // negatives. For example, selector 40 still calls g with the argument cast to
            // WindowInsetsHolder.
            default:
                return WindowInsetsPadding_androidKt.g((WindowInsetsHolder) object);
        }
    }
}
