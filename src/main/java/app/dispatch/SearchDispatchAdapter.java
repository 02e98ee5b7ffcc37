/*
 * Maps an integer outerId to one of thirty static functions that each take a single argument. They
 * cover screen-mode state handling, scroll and pointer helpers, search UI callbacks, component
 * registration and Koin module setup. The instance keeps no state besides outerId, so all behavior
 * comes from the argument passed to invoke, which each case casts to what its target expects.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.gestures.ScrollableKt;
import androidx.compose.ui.input.pointer.PointerType;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxStateMachineFactory;
import com.yy.myuko.application.di.SearchModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace;
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry;
import com.yy.myuko.shared.data.search.di.SearchDataModuleKt;
import com.yy.myuko.shared.domain.search.di.SearchDomainModuleKt;
import com.yy.myuko.shared.presentation.ad.SdkRenderBridge;
import com.yy.myuko.shared.presentation.screen.episode.ScreenMode;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.screenmode.ScreenModeStateMachine;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.screenmode.ScreenModeStateMachineKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.SearchRowComponentKt;
import com.yy.myuko.shared.presentation.screen.search.SearchScreenKt;
import com.yy.myuko.shared.presentation.screen.search.SearchUiState;
import com.yy.myuko.shared.presentation.screen.search.SearchViewModel;
import com.yy.myuko.shared.presentation.screen.search.component.SearchBarKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchResultKt;

import kotlin.jvm.functions.Function1;

// 无捕获状态的单参回调集合，outerId 选择要调用的静态方法。
public final class SearchDispatchAdapter implements Function1 {
    /**
     * Selects the case in invoke. Values 0 to 28 each have their own case, and all others,
     * including 29, go to initializeStateMachine.
     */
    public final int outerId;

    public SearchDispatchAdapter(int outerId) {
        this.outerId = outerId;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.outerId) {
            case 0:
                // Cases 0, 1 and 3 expect a ScreenMode and case 2 a ConditionBuilder; a wrong
                // argument type fails with ClassCastException at the cast.
                return ScreenModeStateMachine.enterMode((ScreenMode) p1);
            case 1:
                return ScreenModeStateMachine.exitMode((ScreenMode) p1);
            case 2:
                return ScreenModeStateMachine.configureCondition((ConditionBuilder) p1);
            case 3:
                return ScreenModeStateMachine.resolveMode((ScreenMode) p1);
            case 4:
                // The argument is passed without a cast, so any object reaches mapScreenModeValue.
                return ScreenModeStateMachineKt.mapScreenModeValue(p1);
            case 5:
                // Casts but does not unbox, so a null Integer reaches ScrollState.d unchanged.
                // Cases 12, 13 and 23 to 26 unbox instead and throw NullPointerException on null.
                return ScrollState.d((Integer) p1);
            case 6:
                return ScrollableKt.a((PointerType) p1);
            case 7:
                return SdkRenderBridge.readNavReentryDebugProperty((String) p1);
            case 8:
                return SearchBarKt.applyButtonSemantics((SemanticsPropertyReceiver) p1);
            case 9:
                // The Koin Module type is written fully qualified here because the imports do not
                // include it.
                return SearchDataModuleKt.searchDataModuleDefinitions((org.koin.core.module.Module) p1);
            case 10:
                return SearchDomainModuleKt.searchDomainModuleDefinitions((org.koin.core.module.Module) p1);
            case 11:
                return SearchModulesKt.registerSearchModules((KoinBootDSL) p1);
            case 12:
                // Cases 12 and 13 take the same int argument and differ only in which key function
                // receives it.
                return SearchResultKt.resultRowBeforeBannerKey(((Integer) p1).intValue());
            case 13:
                return SearchResultKt.resultRowAfterBannerKey(((Integer) p1).intValue());
            case 14:
                return SearchRowComponentKt.searchRowSpace((ComponentSpace) p1);
            case 15:
                return SearchRowComponentKt.registerSearchRow((ComponentRegistry) p1);
            case 16:
                return SearchRowComponentKt.registerSearchRowItem((ComponentRegistry) p1);
            case 17:
                return SearchScreenKt.createSearchViewModel((CreationExtras) p1);
            case 18:
                // Cases 18 to 20 unbox a Long, so p1 must be a Long; an Integer here fails with
                // ClassCastException rather than widening.
                return SearchScreenKt.ignoreLongValue(((Long) p1).longValue());
            case 19:
                return SearchScreenKt.ignoreFrameTimeZero(((Long) p1).longValue());
            case 20:
                return SearchScreenKt.ignoreFrameTimeOne(((Long) p1).longValue());
            case 21:
                return SearchScreenKt.pageContentTransform((AnimatedContentTransitionScope) p1);
            case 22:
                // Expects the Search subtype of SearchUiState, whereas case 27 accepts any
                // SearchUiState.
                return SearchScreenKt.hasSuggestions((SearchUiState.Search) p1);
            case 23:
                return SearchScreenKt.negateInt(((Integer) p1).intValue());
            case 24:
                return SearchScreenKt.mapIntOffset(((Integer) p1).intValue());
            case 25:
                return SearchScreenKt.identityInt(((Integer) p1).intValue());
            case 26:
                return SearchScreenKt.negateOffset(((Integer) p1).intValue());
            case 27:
                return SearchScreenKt.isResultState((SearchUiState) p1);
            case 28:
                return SearchScreenKt.ignoreString((String) p1);
            // Catches 29 and every value outside 0 to 28, so a mistyped id reaches
            // initializeStateMachine and then fails at the FlowReduxStateMachineFactory cast
            // unless p1 has that type.
            default:
                return SearchViewModel.initializeStateMachine((FlowReduxStateMachineFactory) p1);
        }
    }
}
