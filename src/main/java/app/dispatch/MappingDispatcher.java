/*
 * Routes a single argument to one of thirty functions chosen by a kind fixed at construction. The
 * targets are search state queries, a season tab mapper, Koin module setup, semantics and
 * selection helpers, a send-code state machine, sensitive header and query helpers, Sentry setup
 * and span mapping, and serialization descriptor and cache helpers. The instance captures nothing
 * but the kind, so one instance per kind can serve any number of calls. Each case casts the
 * argument to the type its target expects.
 */
package app.dispatch;

import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.foundation.selection.SelectableGroupKt;
import androidx.compose.foundation.text.selection.SelectionMagnifierKt;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.material3.SegmentedButtonKt;
import androidx.compose.ui.geometry.Offset;

import com.yy.myuko.SentryBootInitializerKt;
import com.yy.myuko.application.di.SecurityModulesKt;
import com.yy.myuko.application.di.SettingModulesKt;
import com.yy.myuko.component.ktor.SensitiveHeadersKt;
import com.yy.myuko.component.ktor.SensitiveQueryParams;
import com.yy.myuko.component.sentry.SentryExtender;
import com.yy.myuko.feature.telemetry.exporter.SentryTelemetryExporter;
import com.yy.myuko.feature.telemetry.model.SpanEvent;
import com.yy.myuko.shared.data.security.integrity.di.SecurityAttestModuleKt;
import com.yy.myuko.shared.data.setting.di.SettingDataModuleKt;
import com.yy.myuko.shared.presentation.screen.auth.SendCodeStateMachineKt;
import com.yy.myuko.shared.presentation.screen.auth.SendCodeStateStateMachine;
import com.yy.myuko.shared.presentation.screen.auth.SendCodeUiState;
import com.yy.myuko.shared.presentation.screen.episode.season.SeasonTabRowKt;
import com.yy.myuko.shared.presentation.screen.episode.season.SeasonTabUiModel;
import com.yy.myuko.shared.presentation.screen.search.SearchUiState;
import com.yy.myuko.shared.presentation.screen.search.SearchViewModel;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.SerializersCacheKt;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

// Single-argument lambda; kind selects which function receives the argument.
public final class MappingDispatcher implements Function1 {
    /**
     * Valid explicit values are 0 to 28; any other value, including 29 and negatives, reaches
     * registerSettingModules.
     */
    public final int kind;

    public MappingDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1) {
        // The cast in each case is the caller's contract. For example, passing a
        // SearchUiState.Result to kind 0 throws a ClassCastException instead of returning a value.
        switch (kind) {
            case 0: return SearchViewModel.hasNoPendingSearch((SearchUiState.Search) p1);
            case 1: return SearchViewModel.isLoadingMoreResult((SearchUiState.Result) p1);
            case 2: return SearchViewModel.trimmedSearchText((SearchUiState.Search) p1);
            case 3: return SearchViewModel.resetLoadingMore((SearchUiState.Result) p1);
            case 4: return SearchViewModel.pendingKeyOf((SearchUiState.Search) p1);
            case 5: return SearchViewModel.clearSuggestions((SearchUiState.Search) p1);
            // Kind 6 alone accepts the base SearchUiState, so any of its subtypes can be passed
            // here.
            case 6: return SearchViewModel.isHotSearchLoading((SearchUiState) p1);
            case 7: return SearchViewModel.hasPendingSearch((SearchUiState.Search) p1);
            case 8: return SeasonTabRowKt.mapSeasonTab((SeasonTabUiModel) p1);
            // Kinds 9 and 28 expect a Koin Module, while kinds 10, 21 and the default expect a
            // KoinBootDSL.
            case 9: return SecurityAttestModuleKt.defineSecurityAttestModule((org.koin.core.module.Module) p1);
            case 10: return SecurityModulesKt.registerSecurityModules((com.yy.myuko.component.koin.KoinBootDSL) p1);
            case 11: return SegmentedButtonKt.j((androidx.compose.ui.semantics.SemanticsPropertyReceiver) p1);
            case 12: return SelectableGroupKt.a((androidx.compose.ui.semantics.SemanticsPropertyReceiver) p1);
            case 13: return SelectionMagnifierKt.b((Offset) p1);
            case 14: return SelectionMagnifierKt.d((AnimationVector2D) p1);
            case 15: return SelectionRegistrarImpl.c((Long) p1);
            // Kind 16 is the only case that forwards the argument without a cast, so any value,
            // null included, reaches discardResult.
            case 16: return SendCodeStateMachineKt.discardResult(p1);
            case 17: return SendCodeStateStateMachine.observeCooldownWhileInState((com.freeletics.flowredux2.InStateBuilder) p1);
            case 18: return SendCodeStateStateMachine.cooldownFlow((SendCodeUiState.Cooldown) p1);
            case 19: return SensitiveHeadersKt.handleHeaderName((String) p1);
            case 20: return SensitiveQueryParams.replaceQueryMatch((kotlin.text.MatchResult) p1);
            case 21: return SentryBootInitializerKt.configureSentry((com.yy.myuko.component.koin.KoinBootDSL) p1);
            case 22: return SentryExtender.setPlatformTags((io.sentry.kotlin.multiplatform.Scope) p1);
            case 23: return SentryTelemetryExporter.mapSpanEvent((SpanEvent) p1);
            case 24: return SerialDescriptorsKt.b((ClassSerialDescriptorBuilder) p1);
            case 25: return SerialDescriptorsKt.a((ClassSerialDescriptorBuilder) p1);
            case 26: return SerializersCacheKt.a((kotlin.reflect.KClass) p1);
            case 27: return SerializersCacheKt.c((kotlin.reflect.KClass) p1);
            case 28: return SettingDataModuleKt.defineSettingDataModule((org.koin.core.module.Module) p1);
            // The default branch also catches every unlisted kind. A mistyped kind therefore fails
            // here with a ClassCastException, unless its argument happens to be a KoinBootDSL.
            default: return SettingModulesKt.registerSettingModules((com.yy.myuko.component.koin.KoinBootDSL) p1);
        }
    }
}
