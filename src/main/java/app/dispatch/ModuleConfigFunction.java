/*
 * Acts as a single-argument Kotlin function for thirty static helpers. These include Koin module
 * and boot definitions, JsonBuilder setup, DAO calls on a SQLiteConnection, state-machine
 * transforms and a retry delay. Each instance holds no data but kind, so one object per kind can
 * be reused. The argument reaches invoke() as Object and is cast to whatever the selected helper
 * takes.
 */
package app.dispatch;

import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.application.di.PcScanModulesKt;
import com.yy.myuko.application.di.PlatformModules_androidKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.shared.data.perf.PerfSampleFormat;
import com.yy.myuko.shared.data.playback.http.PlaybackDiagnosticTracePluginKt;
import com.yy.myuko.shared.data.playback.local.PlaybackDiagnosticPendingFileStore;
import com.yy.myuko.shared.data.playhistory.di.PlayHistoryDataModuleKt;
import com.yy.myuko.shared.data.playhistory.local.PlayHistoryDao_Impl;
import com.yy.myuko.shared.data.playhistory.local.PlayHistoryRecordDao_Impl;
import com.yy.myuko.shared.data.welfare.local.PendingExchangeSettings;
import com.yy.myuko.shared.domain.playback.di.PlaybackDomainModuleKt;
import com.yy.myuko.shared.domain.playback.model.PlayCatalog;
import com.yy.myuko.shared.domain.playback.usecase.PlayUrlResolveUseCase;
import com.yy.myuko.shared.domain.playhistory.di.PlayHistoryDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.PlaybackNetworkRecoveryRetryKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.pip.PipState;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.pip.PipStateMachine;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.pip.PipStateMachineKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackLoginRecoveryStateMachineKt;

import io.ktor.client.plugins.HttpTimeoutConfig;
import io.ktor.client.plugins.api.ClientPluginBuilder;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.JsonBuilder;

import org.koin.core.module.Module;

public final class ModuleConfigFunction implements Function1 {
    // Selects which of the static functions invoke() dispatches to.
    public final int kind;

    /**
     * No receiver or captured value is stored, so two instances built with the same kind behave
     * identically.
     */
    public ModuleConfigFunction(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        // Argument types vary by case: KoinBootDSL for 0 and 5, JsonBuilder for 1 and 23, Module
        // for 6, 12, 13 and 25, and SQLiteConnection for 8 to 11 and 14 to 21. A mismatch throws
        // ClassCastException before the helper runs.
        switch (this.kind) {
            case 0:
                return PcScanModulesKt.configurePcScanModules((KoinBootDSL) arg);
            case 1:
                return PendingExchangeSettings.configureJson((JsonBuilder) arg);
            case 2:
                return PerfSampleFormat.formatEntry((Pair) arg);
            case 3:
                return PipStateMachine.transformState((PipState) arg);
            case 4:
                // Case 4 passes the argument on with no cast, so keyOf receives whatever Object
                // the caller supplied.
                return PipStateMachineKt.keyOf(arg);
            case 5:
                return PlatformModules_androidKt.configurePlatformBoot((KoinBootDSL) arg);
            case 6:
                return PlatformModules_androidKt.definePlatformModule((Module) arg);
            case 7:
                return PlayCatalog.fromList((List) arg);
            case 8:
                // Cases 8 to 11 go to PlayHistoryDao_Impl and cases 14 to 21 to
                // PlayHistoryRecordDao_Impl. Each case hands over the caller's connection and
                // returns the helper's result as Object.
                return PlayHistoryDao_Impl.queryHistory((SQLiteConnection) arg);
            case 9:
                return PlayHistoryDao_Impl.deleteHistory((SQLiteConnection) arg);
            case 10:
                return PlayHistoryDao_Impl.updateHistory((SQLiteConnection) arg);
            case 11:
                return PlayHistoryDao_Impl.countHistory((SQLiteConnection) arg);
            case 12:
                return PlayHistoryDataModuleKt.definePlayHistoryDataModule((Module) arg);
            case 13:
                return PlayHistoryDomainModuleKt.definePlayHistoryDomainModule((Module) arg);
            case 14:
                return PlayHistoryRecordDao_Impl.queryRecords((SQLiteConnection) arg);
            case 15:
                return PlayHistoryRecordDao_Impl.queryRecord((SQLiteConnection) arg);
            case 16:
                return PlayHistoryRecordDao_Impl.insertRecord((SQLiteConnection) arg);
            case 17:
                return PlayHistoryRecordDao_Impl.updateRecord((SQLiteConnection) arg);
            case 18:
                return PlayHistoryRecordDao_Impl.deleteRecord((SQLiteConnection) arg);
            case 19:
                return PlayHistoryRecordDao_Impl.deleteAllRecords((SQLiteConnection) arg);
            case 20:
                return PlayHistoryRecordDao_Impl.countRecords((SQLiteConnection) arg);
            case 21:
                return PlayHistoryRecordDao_Impl.queryLatestRecord((SQLiteConnection) arg);
            case 22:
                return PlayUrlResolveUseCase.configureTimeout((HttpTimeoutConfig) arg);
            case 23:
                return PlaybackDiagnosticPendingFileStore.configureJson((JsonBuilder) arg);
            case 24:
                return PlaybackDiagnosticTracePluginKt.installTracePlugin((ClientPluginBuilder) arg);
            case 25:
                return PlaybackDomainModuleKt.definePlaybackDomainModule((Module) arg);
            case 26:
                return PlaybackDomainModuleKt.createWithScope((CoroutineScope) arg);
            case 27:
                // Cases 27 and 28 both take an EpisodeState.Active and differ only in calling the
                // reset or the start helper.
                return PlaybackLoginRecoveryStateMachineKt.resetLoginRecovery((EpisodeState.Active) arg);
            case 28:
                return PlaybackLoginRecoveryStateMachineKt.startLoginRecovery((EpisodeState.Active) arg);
            // Reached by kind 29 and any unlisted value. The argument is cast to Integer for
            // retryDelayFor, so a non-Integer argument throws ClassCastException.
            default:
                return PlaybackNetworkRecoveryRetryKt.retryDelayFor((Integer) arg);
        }
    }
}
