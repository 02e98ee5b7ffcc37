/*
 * Packs twenty-nine one-argument static calls into one Function1 class, chosen by the id given at
 * construction. invoke casts its single argument to the type the chosen target takes and returns
 * that target's result unchanged. An instance captures nothing besides id, so two instances with
 * the same id behave identically. The argument types include Boolean, an uncaught-exception
 * handler, a Koin Module, CreationExtras, SubscriptionUiState, AnimationScope, Context, Float,
 * SwipeToDismissBoxValue, String and Tag.
 */
package app.dispatch;

import android.content.Context;

import androidx.compose.animation.core.AnimationScope;
import androidx.compose.animation.core.SuspendAnimationKt;
import androidx.compose.material3.SwipeToDismissBoxKt;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.material3.SwipeToDismissBoxValue;
import androidx.compose.material3.TabIndicatorOffsetNode;
import androidx.compose.ui.layout.Placeable;
import androidx.lifecycle.viewmodel.CreationExtras;

import coil3.svg.SvgDecoder;

import com.fleeksoft.ksoup.nodes.TagSet;
import com.fleeksoft.ksoup.parser.Tag;
import com.freeletics.flowredux2.FlowReduxStateMachineFactory;
import com.yy.myuko.app.tinker.StartupSafeguards;
import com.yy.myuko.app.tinker.StartupSafeguardsKt;
import com.yy.myuko.application.di.StorageManagerModuleKt;
import com.yy.myuko.application.di.SubscriptionModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.component.ktor.addressing.rdic.StartupConnectGrace;
import com.yy.myuko.feature.videoplayer.ui.gesture.SwipeSeekerState;
import com.yy.myuko.shared.data.subscription.di.SubscriptionDataModuleKt;
import com.yy.myuko.shared.domain.ad.SwitchAdPoolTopUp;
import com.yy.myuko.shared.domain.subscription.di.SubscriptionDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionScreenKt;
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionUiState;
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionViewModel;

import kotlin.jvm.functions.Function1;

import org.koin.core.module.Module;

public final class SwitchFunction14 implements Function1 {
    /**
     * 0 through 28 pick named cases, and every other value, negatives included, takes the default
     * TagSet branch.
     */
    public final int id;

    public SwitchFunction14(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                // Cases 0 and 1 cast to Boolean without unboxing, so a null argument reaches the
                // target as null.
                return StartupConnectGrace.onGraceChanged((Boolean) obj);
            case 1:
                return StartupConnectGrace.onConnectChanged((Boolean) obj);
            case 2:
                return StartupSafeguards.wrapExceptionHandler((Thread.UncaughtExceptionHandler) obj);
            case 3:
                return StartupSafeguardsKt.installExceptionHandler((Thread.UncaughtExceptionHandler) obj);
            case 4:
                // Cases 4 to 6 each pass a Koin Module to be filled, while case 7 takes the
                // KoinBootDSL instead.
                return StorageManagerModuleKt.defineStorageManagerModule((Module) obj);
            case 5:
                return SubscriptionDataModuleKt.defineSubscriptionDataModule((Module) obj);
            case 6:
                return SubscriptionDomainModuleKt.defineSubscriptionDomainModule((Module) obj);
            case 7:
                return SubscriptionModulesKt.bootSubscriptionModules((KoinBootDSL) obj);
            case 8:
                return SubscriptionScreenKt.createSubscriptionViewModel((CreationExtras) obj);
            case 9:
                return SubscriptionViewModel.configureStateMachine((FlowReduxStateMachineFactory) obj);
            case 10:
                // Cases 10 to 15 each take the current SubscriptionUiState and return whatever the
                // matching reducer returns, one reducer per id.
                return SubscriptionViewModel.reduceStateOnLoad((SubscriptionUiState) obj);
            case 11:
                return SubscriptionViewModel.reduceStateOnSuccess((SubscriptionUiState) obj);
            case 12:
                return SubscriptionViewModel.reduceStateOnError((SubscriptionUiState) obj);
            case 13:
                return SubscriptionViewModel.reduceStateOnPurchase((SubscriptionUiState) obj);
            case 14:
                return SubscriptionViewModel.reduceStateOnRestore((SubscriptionUiState) obj);
            case 15:
                return SubscriptionViewModel.reduceStateOnReset((SubscriptionUiState) obj);
            case 16:
                // Cases 16 to 18 all take an AnimationScope, and cases 22 to 25 all take a
                // SwipeToDismissBoxValue, so only the id tells which target runs.
                return SuspendAnimationKt.f((AnimationScope) obj);
            case 17:
                return SuspendAnimationKt.i((AnimationScope) obj);
            case 18:
                return SuspendAnimationKt.b((AnimationScope) obj);
            case 19:
                return SvgDecoder.a((Context) obj);
            case 20:
                return SvgDecoder.b((Context) obj);
            case 21:
                // The Float is cast, not unboxed, so null passes to restore as null.
                return SwipeSeekerState.Companion.restore((Float) obj);
            case 22:
                return SwipeToDismissBoxKt.a((SwipeToDismissBoxValue) obj);
            case 23:
                return SwipeToDismissBoxKt.g((SwipeToDismissBoxValue) obj);
            case 24:
                return SwipeToDismissBoxKt.d((SwipeToDismissBoxValue) obj);
            case 25:
                return SwipeToDismissBoxState.a((SwipeToDismissBoxValue) obj);
            case 26:
                // The argument must be a String; any other type fails the cast with
                // ClassCastException.
                return SwitchAdPoolTopUp.topUpPool((String) obj);
            case 27:
                return TabIndicatorOffsetNode.a((Placeable.PlacementScope) obj);
            case 28:
                return TagSet.Companion.l((Tag) obj);
            default:
                return TagSet.Companion.f((Tag) obj);
        }
    }
}
