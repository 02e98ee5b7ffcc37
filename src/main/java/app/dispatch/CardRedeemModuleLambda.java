/*
 * Routes a single argument to one of thirty targets chosen by kind. The targets cover calendar and
 * card redeem state reads, capability outcomes, captcha and card redeem state machine setup, Koin
 * modules, view model creation, carousel and case-insensitive map calls, and JSON configuration.
 * Instances hold nothing but kind, so one instance per kind can be shared and reused. The argument
 * is cast to the type its target takes, and the target's result is returned as is.
 */
package app.dispatch;

import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.material3.carousel.CarouselPagerState;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxStateMachineFactory;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.application.di.CardRedeemModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.feature.riskcollector.binding.CapabilityBinding;
import com.yy.myuko.feature.riskcollector.capability.CapabilityRunOutcome;
import com.yy.myuko.feature.riskcollector.capability.CapabilityScheduler;
import com.yy.myuko.shared.data.cardredeem.di.CardRedeemDataModuleKt;
import com.yy.myuko.shared.data.cast.CastDeviceMemoryImpl;
import com.yy.myuko.shared.data.cast.di.CastDataModuleKt;
import com.yy.myuko.shared.domain.cardredeem.di.CardRedeemDomainModuleKt;
import com.yy.myuko.shared.domain.challenge.CaptchaStateMachine;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarState;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarViewModel;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemKt;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemState;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemViewModel;

import io.ktor.util.CaseInsensitiveMap;
import io.ktor.util.CaseInsensitiveString;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

/** Single-argument lambda that dispatches by kind to one of several unrelated targets. */
public final class CardRedeemModuleLambda implements Function1 {
  /**
   * Not range-checked: 0 to 28 have their own case, and every other value, negatives included,
   * reaches CastDeviceMemoryImpl.configureJson.
   */
  public final int kind;

  public CardRedeemModuleLambda(int kind) {
    this.kind = kind;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Object invoke(Object x) {
    switch (kind) {
      // Kinds 0 to 2 each take a CalendarState, 5 to 9 an InStateBuilder and 15 to 17 a
      // CardRedeemState; within a group the input type is the same, so one value can be passed to
      // every kind in it.
      case 0: return CalendarViewModel.sessionKey((CalendarState) x);
      case 1: return CalendarViewModel.hasLoadingMore((CalendarState) x);
      case 2: return CalendarViewModel.loadingMoreDayKey((CalendarState) x);
      // Kinds 3 and 4 accept the same CapabilityRunOutcome type but send it to different classes,
      // CapabilityBinding and CapabilityScheduler.
      case 3: return CapabilityBinding.onRunOutcome((CapabilityRunOutcome) x);
      case 4: return CapabilityScheduler.onRunOutcome((CapabilityRunOutcome) x);
      case 5: return CaptchaStateMachine.onIdleClose((InStateBuilder) x);
      case 6: return CaptchaStateMachine.onSubmitPosition((InStateBuilder) x);
      case 7: return CaptchaStateMachine.onChallengeEnter((InStateBuilder) x);
      case 8: return CaptchaStateMachine.onFailEnter((InStateBuilder) x);
      case 9: return CaptchaStateMachine.configureSucceedState((InStateBuilder) x);
      // Kinds 10, 11 and 28 take a Koin Module, written with its full name because no import names
      // it, while 13 takes a KoinBootDSL instead.
      case 10: return CardRedeemDataModuleKt.configureModule((org.koin.core.module.Module) x);
      case 11: return CardRedeemDomainModuleKt.configureModule((org.koin.core.module.Module) x);
      case 12: return CardRedeemKt.createViewModel((CreationExtras) x);
      case 13: return CardRedeemModulesKt.configure((KoinBootDSL) x);
      case 14: return CardRedeemViewModel.initializeStateMachine((FlowReduxStateMachineFactory) x);
      case 15: return CardRedeemViewModel.isQueryingInfo((CardRedeemState) x);
      case 16: return CardRedeemViewModel.isRedeeming((CardRedeemState) x);
      case 17: return CardRedeemViewModel.isSubmitBlocked((CardRedeemState) x);
      case 18: return CardRedeemViewModel.onConfirmEnter((ConditionBuilder) x);
      case 19: return CarouselKt.h((SemanticsPropertyReceiver) x);
      case 20: return CarouselKt.k((SemanticsPropertyReceiver) x);
      case 21: return CarouselKt.f((Placeable.PlacementScope) x);
      // Kinds 22 and 23 take a raw List, so no element type is checked here; 24 and 25 take a
      // Map.Entry, 26 a CaseInsensitiveString and 27 a String.
      case 22: return CarouselPagerState.h((List) x);
      case 23: return CarouselState.a((List) x);
      case 24: return CaseInsensitiveMap.a((Map.Entry) x);
      case 25: return CaseInsensitiveMap.b((Map.Entry) x);
      case 26: return CaseInsensitiveMap.c((CaseInsensitiveString) x);
      case 27: return CaseInsensitiveMap.d((String) x);
      case 28: return CastDataModuleKt.configureCastDataModule((org.koin.core.module.Module) x);
      default: return CastDeviceMemoryImpl.configureJson((JsonBuilder) x);
    }
  }
}
