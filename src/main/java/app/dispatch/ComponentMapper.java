/*
 * Routes a single argument to one of thirty top-level functions, chosen by the selector fixed in
 * the constructor, and returns that function's result unchanged. The targets include registering
 * rank components, configuring JSON builders, declaring Koin modules, logging strings and building
 * the reset-password view model. Each case casts the argument to the type its target expects
 * before calling it.
 */
package app.dispatch;

import androidx.compose.foundation.content.internal.ReceiveContentDragAndDropNode_androidKt;
import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.freeletics.flowredux2.FlowReduxStateMachineFactory;
import com.yy.myuko.application.common.ReliableForegroundReporterKt;
import com.yy.myuko.application.rdic.RdicExtender;
import com.yy.myuko.business.base.rdic.RdicApiSupportKt;
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope;
import com.yy.myuko.component.ktor.addressing.RdicAutoConfigurationKt;
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate;
import com.yy.myuko.component.ktor.addressing.rdic.RdicFramesKt;
import com.yy.myuko.component.ktor.addressing.rdic.RdicInvoker;
import com.yy.myuko.component.ktor.addressing.rdic.RdicLinkPool;
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry;
import com.yy.myuko.shared.data.cache.RawResponseCache;
import com.yy.myuko.shared.data.resolve.api.ResolveApi;
import com.yy.myuko.shared.data.resolve.di.ResolveDataModuleKt;
import com.yy.myuko.shared.domain.welfare.usecase.ReportWatchDurationUseCase;
import com.yy.myuko.shared.presentation.screen.auth.component.RegisterPageKt;
import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.ResolutionPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.RecommendationsSectionKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.RankListCellComponentKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.RankPagerComponentKt;
import com.yy.myuko.shared.presentation.screen.reset.ResetPassWordKt;
import com.yy.myuko.shared.presentation.screen.reset.ResetPasswordUiState;
import com.yy.myuko.shared.presentation.screen.reset.ResetPasswordViewModel;
import com.yy.myuko.shared.presentation.screen.search.component.RecommendFilmGridKt;
import com.yy.myuko.shared.presentation.util.RelativeDateTextKt;

import kotlin.jvm.functions.Function1;

import kotlinx.datetime.format.DateTimeFormatBuilder;
import kotlinx.serialization.json.JsonBuilder;

/**
 * Holds no state apart from the selector, so the mapping an instance applies never changes after
 * construction.
 */
public final class ComponentMapper implements Function1 {
   /**
    * Values 0 to 28 name explicit cases. Selector 29 and every out-of-range value reach the
    * default branch.
    */
   public final int selector;

   public ComponentMapper(int selector) {
      this.selector = selector;
   }

   @Override
   public final Object invoke(Object argument) {
      Object result;
      // A case casts before it calls, so an argument of the wrong type for the selector throws
      // ClassCastException and never reaches the target.
      switch (this.selector) {
         case 0:
            result = RankListCellComponentKt.defaultRankListCell((ComponentRegistry)argument);
            break;
         case 1:
            result = RankPagerComponentKt.defaultRankTabs((ComponentRegistry)argument);
            break;
         case 2:
            result = RankPagerComponentKt.defaultRankItem((ComponentRegistry)argument);
            break;
         // Cases 3, 4, 5, 8, 11 and 28 all receive a JsonBuilder to configure, for the cache,
         // request JSON, response JSON, device context, frames and resolve API respectively.
         case 3:
            result = RawResponseCache.configureJson((JsonBuilder)argument);
            break;
         case 4:
            result = RdicApiSupportKt.configureRequestJson((JsonBuilder)argument);
            break;
         case 5:
            result = RdicApiSupportKt.configureResponseJson((JsonBuilder)argument);
            break;
         // Cases 6, 7 and the default work with Koin: case 6 takes an auto-configuration scope,
         // while 7 and the default take a Module to declare definitions in.
         case 6:
            result = RdicAutoConfigurationKt.configureRdicScope((KoinAutoConfigurationScope)argument);
            break;
         case 7:
            result = RdicAutoConfigurationKt.declareRdicModule((org.koin.core.module.Module)argument);
            break;
         case 8:
            result = RdicExtender.configureDeviceContextJson((JsonBuilder)argument);
            break;
         // Cases 9, 10, 12, 13 and 14 take a String. Casting a null argument never fails, so null
         // reaches the target as is.
         case 9:
            result = RdicFirstScreenGate.discardLog((String)argument);
            break;
         case 10:
            result = RdicFirstScreenGate.logInfo((String)argument);
            break;
         case 11:
            result = RdicFramesKt.configureFrameJson((JsonBuilder)argument);
            break;
         case 12:
            result = RdicInvoker.logInfo((String)argument);
            break;
         case 13:
            result = RdicLinkPool.logInfo((String)argument);
            break;
         case 14:
            result = RdicLinkPool.logWarn((String)argument);
            break;
         case 15:
            result = ReceiveContentDragAndDropNode_androidKt.a((DragAndDropEvent)argument);
            break;
         // Cases 16, 17, 18 and 23 expect an Integer, so any other boxed number, such as a Long,
         // fails the cast.
         case 16:
            result = RecommendFilmGridKt.recommendRowKey((Integer)argument);
            break;
         case 17:
            result = RecommendationsSectionKt.ignoreIndexSelection((Integer)argument);
            break;
         case 18:
            result = RegisterPageKt.ignoreInt((Integer)argument);
            break;
         case 19:
            result = RegisterPageKt.setAgreementContentDescription((SemanticsPropertyReceiver)argument);
            break;
         case 20:
            result = RelativeDateTextKt.buildMonthDayFormat((DateTimeFormatBuilder.WithDateTime)argument);
            break;
         case 21:
            result = RelativeDateTextKt.buildYearMonthDayFormat((DateTimeFormatBuilder.WithDateTime)argument);
            break;
         // Case 22 accepts a Throwable, which lets the same class serve as an error callback.
         case 22:
            result = ReliableForegroundReporterKt.onReportError((Throwable)argument);
            break;
         case 23:
            result = ReportWatchDurationUseCase.attemptDelayMillis((Integer)argument);
            break;
         // Case 24 builds the view model from CreationExtras. Cases 25 and 26 configure its state
         // machine factory and map its UI state.
         case 24:
            result = ResetPassWordKt.createResetPasswordViewModel((CreationExtras)argument);
            break;
         case 25:
            result = ResetPasswordViewModel.configureStateMachine((FlowReduxStateMachineFactory)argument);
            break;
         case 26:
            result = ResetPasswordViewModel.updateUiState((ResetPasswordUiState)argument);
            break;
         case 27:
            result = ResolutionPanelKt.acceptQualityOption((QualityOptionUiModel)argument);
            break;
         case 28:
            result = ResolveApi.configureResolveJson((JsonBuilder)argument);
            break;
         // Selector 29 and every value outside 0 to 28 declare the resolve module here.
         default:
            result = ResolveDataModuleKt.declareResolveModule((org.koin.core.module.Module)argument);
      }

      return result;
   }
}
