/*
 * Routes one argument to one of thirty static single-argument functions, so a single Function1
 * class can stand for many unrelated lambdas. The variant fixed at construction decides which
 * function runs. The targets cover JSON builder setup, HTTP client plugin setup, Koin module and
 * boot definitions, view model factories, interaction UI state updates, text and pointer input
 * handling, and six Character calls on InstantKt. Nothing is shared between calls. The result is
 * whatever the chosen function returns, and a wrong argument type surfaces as ClassCastException
 * at the cast.
 */
package app.dispatch;

import androidx.compose.foundation.gestures.IndirectPointerInputEventSmoother;
import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.input.indirect.IndirectPointerInputChange;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.yy.myuko.KermitBootInitializerKt;
import com.yy.myuko.api.heartbeat.KeyVersionInterceptorKt;
import com.yy.myuko.app.tinker.JnaDispatchBootstrap;
import com.yy.myuko.business.base.error.DomainError;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.component.ktor.addressing.AddressingNativeResult;
import com.yy.myuko.feature.dynamiclayout.parser.JsonParserKt;
import com.yy.myuko.feature.riskcollector.binding.JsRunnerRiskScriptRunner;
import com.yy.myuko.feature.videoplayer.ui.gesture.KeyboardSeekKt;
import com.yy.myuko.shared.data.config.model.ImageBlobKeyringParser;
import com.yy.myuko.shared.data.interaction.di.InteractionDataModuleKt;
import com.yy.myuko.shared.data.security.integrity.di.IntegrityInspectorPlatformModule_androidKt;
import com.yy.myuko.shared.domain.ad.AdSlotConfig;
import com.yy.myuko.shared.domain.ad.usecase.InitAdvertisingUseCase;
import com.yy.myuko.shared.presentation.screen.interaction.InteractionScreenKt;
import com.yy.myuko.shared.presentation.screen.interaction.InteractionUiState;
import com.yy.myuko.shared.presentation.screen.interaction.InteractionViewModel;
import com.yy.myuko.shared.presentation.screen.welfare.invite.InviteScreenKt;
import com.yy.myuko.shared.presentation.util.ImageRequestHeadersKt;
import com.yy.myuko.shared.presentation.widget.InputTextFieldKt;

import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.serialization.kotlinx.json.JsonSupportKt;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.time.InstantKt;

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.json.JsonBuilder;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonObject;

import org.koin.core.module.Module;

public final class SwitchFunction13 implements Function1 {
   // Selects which target the argument is routed to.
   public final int variant;

   /**
    * There is no range check, so any value outside 0 to 28 selects the keyboard seek inspector
    * branch.
    */
   public SwitchFunction13(int variant) {
      this.variant = variant;
   }

   @Override
   public final Object invoke(Object argument) {
      switch(this.variant) {
      // Cases 0, 21, 24, 25 and 26 all take a JsonBuilder, so the same argument type can reach
      // five different configurations depending only on variant.
      case 0:
         return ImageBlobKeyringParser.configureJson((JsonBuilder)argument);
      // Cases 1 and 28 both receive a ClientPluginBuilder.
      case 1:
         return ImageRequestHeadersKt.installImageRequestHeaders((ClientPluginBuilder)argument);
      case 2:
         return ImeEditCommand_androidKt.g((TextFieldBuffer)argument);
      // Cases 3 and 4 pass the same IndirectPointerInputChange to two different static methods.
      case 3:
         return IndirectPointerInputEventSmoother.a((IndirectPointerInputChange)argument);
      case 4:
         return IndirectPointerInputEventSmoother.b((IndirectPointerInputChange)argument);
      // Cases 5 and 6 both go to the advertising initialization use case, one with a DomainError
      // and one with an AdSlotConfig.
      case 5:
         return InitAdvertisingUseCase.onInitError((DomainError)argument);
      case 6:
         return InitAdvertisingUseCase.mapSlotConfig((AdSlotConfig)argument);
      case 7:
         return InputTextFieldKt.onFocusIgnored((FocusState)argument);
      // Cases 8 to 13 each cast to Character, so the argument must be a boxed char; a one-letter
      // String fails the cast.
      case 8:
         return InstantKt.b((Character)argument);
      case 9:
         return InstantKt.e((Character)argument);
      case 10:
         return InstantKt.c((Character)argument);
      case 11:
         return InstantKt.a((Character)argument);
      case 12:
         return InstantKt.f((Character)argument);
      case 13:
         return InstantKt.d((Character)argument);
      // Cases 14 and 15 receive a Koin Module to fill in, while case 27 takes a boot DSL instead.
      case 14:
         return IntegrityInspectorPlatformModule_androidKt.defineIntegrityInspectorModule((Module)argument);
      case 15:
         return InteractionDataModuleKt.defineInteractionDataModule((Module)argument);
      // Cases 16 and 19 build view models from CreationExtras.
      case 16:
         return InteractionScreenKt.createInteractionViewModel((CreationExtras)argument);
      // Cases 17 and 18 both take an InteractionUiState and return whatever the view model's
      // static helper returns.
      case 17:
         return InteractionViewModel.clearReplyingToAfterSubmit((InteractionUiState)argument);
      case 18:
         return InteractionViewModel.clearReplyingTo((InteractionUiState)argument);
      case 19:
         return InviteScreenKt.createInviteViewModel((CreationExtras)argument);
      case 20:
         return JnaDispatchBootstrap.onAddressingResult((AddressingNativeResult)argument);
      case 21:
         return JsRunnerRiskScriptRunner.configureJson((JsonBuilder)argument);
      case 22:
         return JsonElementSerializer.a((ClassSerialDescriptorBuilder)argument);
      // Case 23 is the only branch that takes a raw Map.Entry; generics are erased, so the cast
      // does not check its key and value types.
      case 23:
         return JsonObject.a((Map.Entry)argument);
      case 24:
         return JsonParserKt.configureJson((JsonBuilder)argument);
      case 25:
         return JsonParserKt.configureJsonAlternate((JsonBuilder)argument);
      case 26:
         return JsonSupportKt.a((JsonBuilder)argument);
      case 27:
         return KermitBootInitializerKt.configureKermitBoot((KoinBootDSL)argument);
      case 28:
         return KeyVersionInterceptorKt.configure((ClientPluginBuilder)argument);
      // The default branch handles every unlisted variant, so a wrong variant quietly reaches
      // inspectKeyboardSeek and fails only if the argument is not an InspectorInfo.
      default:
         return KeyboardSeekKt.inspectKeyboardSeek((InspectorInfo)argument);
      }
   }
}
