/*
 * Routes a single argument to one of thirty unrelated one-parameter functions. The targets cover
 * skin-store state, Koin module declarations, JSON builder setup, skip-panel semantics, splash
 * component registration and splash view-model creation. The instance holds only kind, so it
 * captures no data and every input arrives through invoke. Each branch casts value to the type its
 * target expects and returns that target's result.
 */
package app.dispatch;

import androidx.compose.runtime.snapshots.SnapshotIdSet;
import androidx.compose.runtime.snapshots.SnapshotKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.yy.myuko.application.di.SplashModulesKt;
import com.yy.myuko.business.skins.di.SkinsModuleKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace;
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry;
import com.yy.myuko.feature.riskcollector.binding.SoRiskScriptRunner;
import com.yy.myuko.shared.data.splash.di.SplashDataModuleKt;
import com.yy.myuko.shared.data.splash.local.SplashCacheSettings;
import com.yy.myuko.shared.domain.splash.di.SplashDomainModuleKt;
import com.yy.myuko.shared.domain.splash.error.SplashError;
import com.yy.myuko.shared.domain.splash.usecase.SplashPrefetchUseCase;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.skip.SkipPlaybackState;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.skip.SkipStateMachine;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.skip.SkipStateMachineKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreViewModel;
import com.yy.myuko.shared.presentation.screen.splash.SplashScreenKt;
import com.yy.myuko.shared.presentation.screen.splash.SplashState;
import com.yy.myuko.shared.presentation.screen.splash.SplashViewModel;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashButtonComponentKt;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashContentComponentKt;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashExistingUserComponentKt;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashNewUserGuideComponentKt;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashPagerSliderComponentKt;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

public final class ReceiverDispatcher3 implements Function1 {
    // Selects which receiver function invoke forwards to.
    public final int kind;

    /**
     * kind is the only state. Any value from 0 to 28 names one branch; every other value,
     * including negatives, takes the default.
     */
    public ReceiverDispatcher3(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // A value of the wrong type throws ClassCastException at the cast, before the target runs.
        // A null value passes the cast and reaches the target as null.
        switch (this.kind) {
            case 0:
                return SkinStoreViewModel.withApplyingCleared((SkinStoreState) value);
            // Cases 1, 18 and 19 all receive an org.koin.core.module.Module, written with its full
            // name in each cast, and declare their bindings on the module passed in.
            case 1:
                return SkinsModuleKt.declareSkinsModule((org.koin.core.module.Module) value);
            // Cases 2, 3, 12 and 14 each configure a kotlinx.serialization JsonBuilder, so their
            // settings land on whatever builder the caller supplies.
            case 2:
                return SkinsModuleKt.configureSkinJson((JsonBuilder) value);
            case 3:
                return SkinsModuleKt.configureSkinResourceJson((JsonBuilder) value);
            // Cases 4 to 8 set accessibility semantics for parts of the skip panel on the
            // SemanticsPropertyReceiver passed in.
            case 4:
                return SkipPanelKt.applySkipPanelSemantics((SemanticsPropertyReceiver) value);
            case 5:
                return SkipPanelKt.applySkipIntroSemantics((SemanticsPropertyReceiver) value);
            case 6:
                return SkipPanelKt.applySkipOutroSemantics((SemanticsPropertyReceiver) value);
            case 7:
                return SkipPanelKt.applySkipConfirmSemantics((SemanticsPropertyReceiver) value);
            case 8:
                return SkipPanelKt.applySkipCancelSemantics((SemanticsPropertyReceiver) value);
            case 9:
                return SkipStateMachine.updatePlaybackState((SkipPlaybackState) value);
            // This is the only branch without a cast: value reaches mapSkipValue as a plain
            // Object, so any type, null included, gets through.
            case 10:
                return SkipStateMachineKt.mapSkipValue(value);
            // Casts to SnapshotIdSet before forwarding to a.
            case 11:
                return SnapshotKt.a((SnapshotIdSet) value);
            case 12:
                return SoRiskScriptRunner.configureJson((JsonBuilder) value);
            // Cases 13, 15, 20, 22 and 25 take a ComponentSpace, while 16, 17, 23, 24 and 28 take
            // a ComponentRegistry; passing the other type fails at the cast.
            case 13:
                return SplashButtonComponentKt.registerSplashButton((ComponentSpace) value);
            case 14:
                return SplashCacheSettings.configureCacheJson((JsonBuilder) value);
            case 15:
                return SplashContentComponentKt.registerSplashContent((ComponentSpace) value);
            case 16:
                return SplashContentComponentKt.registerSplashContentComponent((ComponentRegistry) value);
            case 17:
                return SplashContentComponentKt.registerSplashContentFactory((ComponentRegistry) value);
            case 18:
                return SplashDataModuleKt.declareSplashDataModule((org.koin.core.module.Module) value);
            case 19:
                return SplashDomainModuleKt.declareSplashDomainModule((org.koin.core.module.Module) value);
            case 20:
                return SplashExistingUserComponentKt.registerSplashExistingUser((ComponentSpace) value);
            case 21:
                return SplashModulesKt.registerSplashModules((KoinBootDSL) value);
            case 22:
                return SplashNewUserGuideComponentKt.registerSplashNewUserGuide((ComponentSpace) value);
            case 23:
                return SplashNewUserGuideComponentKt.registerNewUserGuideComponent((ComponentRegistry) value);
            case 24:
                return SplashNewUserGuideComponentKt.registerNewUserGuideFactory((ComponentRegistry) value);
            case 25:
                return SplashPagerSliderComponentKt.registerSplashPagerSlider((ComponentSpace) value);
            case 26:
                return SplashPrefetchUseCase.onPrefetchError((SplashError) value);
            // Receives CreationExtras, the input that ViewModelProvider factories supply, and
            // returns whatever createSplashViewModel builds.
            case 27:
                return SplashScreenKt.createSplashViewModel((CreationExtras) value);
            case 28:
                return SplashScreenKt.registerSplashComponents((ComponentRegistry) value);
            // The default catches kind 29 and every unlisted value, so any out-of-range kind
            // treats its input as a SplashState.Showing.Brand.
            default:
                return SplashViewModel.isExistingUserBrand((SplashState.Showing.Brand) value);
        }
    }
}
