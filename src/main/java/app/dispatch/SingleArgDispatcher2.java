/*
 * Routes one argument to one of thirty functions picked by an integer kind, so many unrelated
 * single-argument callbacks can share one Function1 class. The targets include serializer
 * descriptor building, Koin module declarations, notification state and ViewModel creation, Ktor
 * and OkHttp client setup, page template mapping, and Compose layout and motion helpers. kind is
 * final, so each instance always calls the same target, and each invoke casts the argument to that
 * target's parameter type.
 */
package app.dispatch;

import androidx.compose.animation.core.AnimationVector4D;
import androidx.compose.foundation.OverscrollKt;
import androidx.compose.foundation.gestures.OffsetSmoother;
import androidx.compose.foundation.pager.PagerMeasureKt;
import androidx.compose.material3.adaptive.layout.PaneExpansionState;
import androidx.compose.material3.adaptive.layout.PaneExpansionStateKt;
import androidx.compose.material3.adaptive.layout.PaneKt;
import androidx.compose.material3.adaptive.layout.PaneMotionKt;
import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.ui.focus.FocusEnterExitScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.unit.IntRect;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.yy.myuko.application.di.NoticeModulesKt;
import com.yy.myuko.application.di.NotificationModulesKt;
import com.yy.myuko.business.skins.data.api.UiPageTemplateDto;
import com.yy.myuko.business.skins.data.local.PageTemplateStore;
import com.yy.myuko.business.skins.data.models.PageTemplateKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.component.ktor.OfflineRequestGuardKt;
import com.yy.myuko.feature.videoplayer.orchestrator.di.OrchestratorModule_androidKt;
import com.yy.myuko.shared.data.notification.di.NotificationDataModuleKt;
import com.yy.myuko.shared.data.notification.model.NoticeEnvelopeApiSerializer;
import com.yy.myuko.shared.data.pcscan.di.PcScanDataModuleKt;
import com.yy.myuko.shared.domain.notice.html.NoticeIframeSafetyAttributesKt;
import com.yy.myuko.shared.domain.notification.di.NotificationDomainModuleKt;
import com.yy.myuko.shared.domain.pcscan.di.PcScanDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.notification.NotificationScreenKt;
import com.yy.myuko.shared.presentation.screen.notification.NotificationUiState;
import com.yy.myuko.shared.presentation.screen.notification.NotificationViewModel;
import com.yy.myuko.shared.presentation.widget.PasswordTextFieldKt;

import io.ktor.client.engine.okhttp.OkHttpConfig;
import io.ktor.client.engine.okhttp.OkHttpEngine;
import io.ktor.client.plugins.api.ClientPluginBuilder;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

import kotlinx.datetime.internal.format.parser.ParseError;
import kotlinx.datetime.internal.format.parser.ParserKt;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.json.JsonBuilder;

import okhttp3.OkHttpClient;

import org.koin.core.module.Module;

public final class SingleArgDispatcher2 implements Function1 {
    // Selects which function invoke forwards to
    public final int kind;

    /**
     * kind is never range-checked: 0 to 28 select their case, and every other value, negatives
     * included, reaches the default branch. Java casts accept null, so a null argument reaches
     * whichever target kind picks.
     */
    public SingleArgDispatcher2(int kind) {
        this.kind = kind;
    }

    @Override
	public final Object invoke(Object argument) {
		switch (kind) {
			case 0:
				// Each case casts the argument to its target's parameter type; an argument of
				// another type throws ClassCastException before the target runs.
				return NoticeEnvelopeApiSerializer.buildDescriptor((ClassSerialDescriptorBuilder) argument);
			case 1:
				return NoticeIframeSafetyAttributesKt.addIframeSafetyAttributesMatch((MatchResult) argument);
			case 2:
				// Cases 2 to 5, 13, 28 and the default all take a KoinBootDSL or a Koin Module, so
				// these kinds share one argument shape but reach different setup functions.
				return NoticeModulesKt.installNoticeModules((KoinBootDSL) argument);
			case 3:
				return NotificationDataModuleKt.declareDefinitions((Module) argument);
			case 4:
				return NotificationDomainModuleKt.configureNotificationDomain((Module) argument);
			case 5:
				return NotificationModulesKt.installNotificationModules((KoinBootDSL) argument);
			case 6:
				return NotificationScreenKt.createNotificationViewModel((CreationExtras) argument);
			case 7:
				return NotificationViewModel.withLoading((NotificationUiState) argument);
			case 8:
				return OfflineRequestGuardKt.installOfflineGuard((ClientPluginBuilder) argument);
			case 9:
				// Cases 9 and 10 cast to Long and case 19 to Float without unboxing; a boxed
				// Integer argument fails the Long cast, since boxed types are never widened.
				return OffsetSmoother.b((Long) argument);
			case 10:
				return OffsetSmoother.a((Long) argument);
			case 11:
				// Cases 11 and 12 take an OkHttpClient.Builder and a built OkHttpClient
				// respectively, so passing a client to kind 11 throws ClassCastException.
				return OkHttpConfig.a((OkHttpClient.Builder) argument);
			case 12:
				return OkHttpEngine.e((OkHttpClient) argument);
			case 13:
				return OrchestratorModule_androidKt.defineOrchestratorModule((Module) argument);
			case 14:
				return OverscrollKt.a((CompositionLocalAccessorScope) argument);
			case 15:
				// Cases 15 and 16 both take a UiPageTemplateDto but call different PageTemplateKt
				// functions, so only kind decides which mapping runs.
				return PageTemplateKt.mapPageTemplate((UiPageTemplateDto) argument);
			case 16:
				return PageTemplateKt.mapPageTemplateDetails((UiPageTemplateDto) argument);
			case 17:
				return PageTemplateStore.configureJson((JsonBuilder) argument);
			case 18:
				return PagerMeasureKt.a((Placeable.PlacementScope) argument);
			case 19:
				return PaneExpansionState.e((Float) argument);
			case 20:
				// Cases 20 and 21 cast to a raw List, so element types are not checked here; a
				// wrong element type surfaces only inside the target.
				return PaneExpansionStateKt.d((List) argument);
			case 21:
				return PaneExpansionStateKt.b((List) argument);
			case 22:
				return PaneKt.g((SemanticsPropertyReceiver) argument);
			case 23:
				return PaneKt.c((FocusEnterExitScope) argument);
			case 24:
				return PaneMotionKt.j((IntRect) argument);
			case 25:
				return PaneMotionKt.g((AnimationVector4D) argument);
			case 26:
				return ParserKt.a((ParseError) argument);
			case 27:
				return PasswordTextFieldKt.ignoreChange((Boolean) argument);
			case 28:
				return PcScanDataModuleKt.declareDefinitions((Module) argument);
			// Any kind outside 0 to 28 also lands here and must be given a Koin Module.
			default:
				return PcScanDomainModuleKt.configurePcScanDomain((Module) argument);
		}
	}
}
