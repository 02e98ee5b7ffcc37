/*
 * Routes a single argument to one of thirty static helpers, picked by the caseIndex given at
 * construction, so that all of them can be handed out as the same Function1 type. The targets
 * cover device description regex matches, Koin module definitions, JSON and encryption builder
 * setup, device management view model state checks and state machine conditions, byte formatting,
 * lazy list keys and Ktor client plugin setup. Each branch casts the argument to the type its
 * target takes, so the index and the argument type must agree.
 */
package app.dispatch;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxStateMachineFactory;
import com.yy.myuko.application.di.DeviceModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.core.ui.foundation.lazy.DistinctItemsKt;
import com.yy.myuko.feature.cast.ssdp.DeviceDescriptionParserKt;
import com.yy.myuko.feature.devicefingerprint.DeviceFingerprintSigner;
import com.yy.myuko.feature.deviceinfo.DeviceProvider_androidKt;
import com.yy.myuko.feature.encryptionsdk.DeviceKt;
import com.yy.myuko.feature.encryptionsdk.EncryptionSDK;
import com.yy.myuko.feature.videoplayer.player.DirectOutEligibility;
import com.yy.myuko.feature.videoplayer.ui.DirectOutBinding;
import com.yy.myuko.shared.data.diagnostic.DiagnosticTextKt;
import com.yy.myuko.shared.data.download.di.DownloadDataModuleKt;
import com.yy.myuko.shared.domain.device.di.DeviceDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.device.DeviceManageScreenKt;
import com.yy.myuko.shared.presentation.screen.device.DeviceManageState;
import com.yy.myuko.shared.presentation.screen.device.DeviceManageViewModel;

import io.ktor.client.plugins.DoubleReceivePluginKt;
import io.ktor.client.plugins.api.ClientPluginBuilder;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

import kotlinx.serialization.json.JsonBuilder;

import org.koin.core.module.Module;

public final class ModuleConfigMapper implements Function1 {
  /**
   * Fixed at construction. Values 0 to 28 have their own branch, and every other value falls
   * through to the default.
   */
  public final int caseIndex;

  public ModuleConfigMapper(int caseIndex) {
    this.caseIndex = caseIndex;
  }

  @Override
  public final Object invoke(Object p0) {
    switch (caseIndex) {
      // Branches 0 to 2 and 22 all take a kotlin.text MatchResult. An index mixed up among them
      // still passes the cast and only shows up as a different helper running.
      case 0: return DeviceDescriptionParserKt.tagValueOf((MatchResult) p0);
      case 1: return DeviceDescriptionParserKt.serviceBlockOf((MatchResult) p0);
      case 2: return DeviceDescriptionParserKt.iconBlockOf((MatchResult) p0);
      case 3: return DeviceDomainModuleKt.deviceDomainModuleDefinitions((Module) p0);
      case 4: return DeviceFingerprintSigner.configureJson((JsonBuilder) p0);
      case 5: return DeviceKt.configureDevice((EncryptionSDK.Builder) p0);
      case 6: return DeviceManageScreenKt.createDeviceManageViewModel((CreationExtras) p0);
      case 7: return DeviceManageViewModel.configureInitialization((FlowReduxStateMachineFactory) p0);
      // Branches 8, 10 to 16, 18 and 19 all accept a DeviceManageState. As with the MatchResult
      // group, a wrong index among these is not caught by the cast.
      case 8: return DeviceManageViewModel.isNotLoading((DeviceManageState) p0);
      case 9: return DeviceManageViewModel.onRefreshRequested((ConditionBuilder) p0);
      case 10: return DeviceManageViewModel.isOperatingWithPendingDelete((DeviceManageState) p0);
      case 11: return DeviceManageViewModel.isOperatingWithPendingRename((DeviceManageState) p0);
      case 12: return DeviceManageViewModel.isPendingEmailGate((DeviceManageState) p0);
      case 13: return DeviceManageViewModel.primaryEmailOrEmpty((DeviceManageState) p0);
      case 14: return DeviceManageViewModel.sendCodeUiStateOf((DeviceManageState) p0);
      case 15: return DeviceManageViewModel.isStillLoading((DeviceManageState) p0);
      case 16: return DeviceManageViewModel.isSendCodeReady((DeviceManageState) p0);
      case 17: return DeviceManageViewModel.configureSendPrimaryVerifyCode((ConditionBuilder) p0);
      case 18: return DeviceManageViewModel.isSendCodeNotReady((DeviceManageState) p0);
      case 19: return DeviceManageViewModel.isVerifyingPrimary((DeviceManageState) p0);
      case 20: return DeviceModulesKt.configure((KoinBootDSL) p0);
      case 21: return DeviceProvider_androidKt.byteToHex((Byte) p0);
      case 22: return DiagnosticTextKt.replaceMatch((MatchResult) p0);
      case 23: return DirectOutBinding.noOpString((String) p0);
      case 24: return DirectOutEligibility.toLowerSoc((String) p0);
      // No cast is applied here, so branches 25 and 26 hand any object type straight to itemKeyOf
      // and itemContentTypeOf.
      case 25: return DistinctItemsKt.itemKeyOf(p0);
      case 26: return DistinctItemsKt.itemContentTypeOf(p0);
      case 27: return DoubleReceivePluginKt.a((ClientPluginBuilder) p0);
      case 28: return DoubleReceivePluginKt.c((ClientPluginBuilder) p0);
      // Reached for caseIndex 29 and also for any out-of-range value such as -1, which must then
      // be given a Koin Module.
      default: return DownloadDataModuleKt.downloadDataModuleDefinitions((Module) p0);
    }
  }
}
