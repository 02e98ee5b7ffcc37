/*
 * Lets thirty unrelated three-argument functions share one Function3 class; an integer kind chosen
 * at construction decides which target each invoke calls. Cases 0 to 11 are composable slot bodies
 * taking a layout scope, a Composer and a boxed change value. The other cases call a
 * DragGestureDetectorKt function, a camera processor constructor, episode and me-page handlers,
 * home component registration, three HttpRequestRetryConfig functions, membership prefetch error
 * handling, two Compose change-list test operations, playback quality selection and a
 * SliderDefaults function. Every argument is cast to its target's declared type before the call.
 */
package app.dispatch;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.LayoutSettings;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.SliderDefaults;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.composer.RememberManager;
import androidx.compose.runtime.composer.gapbuffer.SlotWriter;
import androidx.compose.runtime.composer.linkbuffer.SlotTableEditor;
import androidx.compose.runtime.composer.linkbuffer.changelist.Operation;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;

import com.yy.myuko.application.membership.MembershipPrefetchExtender;
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry;
import com.yy.myuko.feature.videoplayer.ui.ComposableSingletons$VideoScaffoldKt;
import com.yy.myuko.shared.domain.membership.error.MembershipError;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachineKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomeDynamicsKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldComponentKt;
import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;
import com.yy.myuko.shared.presentation.screen.welfare.ComposableSingletons$WelfareContentKt;

import io.ktor.client.plugins.HttpRequestRetryConfig;
import io.ktor.client.plugins.HttpRetryShouldRetryContext;
import io.ktor.client.request.HttpRequest;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.statement.HttpResponse;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class TripleArgDispatcher implements Function3 {
    // Selects which function invoke forwards to
    public final int kind;

    /**
     * kind is not checked: 0 to 28 select their case, and any other value, negatives included,
     * falls to the SliderDefaults default branch.
     */
    public TripleArgDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
		switch (kind) {
			case 0:
				// Cases 0 to 11 pass the change value only cast to Integer, not unboxed, so a null
				// reaches the target. The first argument's scope type differs by case (RowScope,
				// BoxScope, BoxWithConstraintsScope or ColumnScope), so each instance must be
				// handed the matching scope.
				return ComposableSingletons$VideoScaffoldKt.renderEmptyBottomBar((RowScope) first, (Composer) second, (Integer) third);
			case 1:
				return ComposableSingletons$VideoScaffoldKt.renderEmptyFloatingBottomEnd((RowScope) first, (Composer) second, (Integer) third);
			case 2:
				return ComposableSingletons$VideoScaffoldKt.renderEmptyVideo((BoxScope) first, (Composer) second, (Integer) third);
			case 3:
				return ComposableSingletons$VideoScaffoldKt.renderEmptyTopBar((RowScope) first, (Composer) second, (Integer) third);
			case 4:
				return ComposableSingletons$VideoScaffoldKt.renderEmptyPanelScrim((BoxScope) first, (Composer) second, (Integer) third);
			case 5:
				return ComposableSingletons$VideoScaffoldKt.renderEmptyCenterContent((BoxScope) first, (Composer) second, (Integer) third);
			case 6:
				return ComposableSingletons$VideoScaffoldKt.renderEmptyGestureLock((BoxScope) first, (Composer) second, (Integer) third);
			case 7:
				return ComposableSingletons$VideoScaffoldKt.renderEmptyGestureHost((BoxWithConstraintsScope) first, (Composer) second, (Integer) third);
			case 8:
				return ComposableSingletons$VideoScaffoldKt.renderEmptyDanmakuHost((BoxScope) first, (Composer) second, (Integer) third);
			case 9:
				return ComposableSingletons$VideoScaffoldKt.renderEmptyFloatingMessages((ColumnScope) first, (Composer) second, (Integer) third);
			case 10:
				return ComposableSingletons$WelfareContentKt.renderConstrainedWelfareSlot((BoxWithConstraintsScope) first, (Composer) second, (Integer) third);
			case 11:
				return ComposableSingletons$WelfareContentKt.renderWelfareColumnSlot((ColumnScope) first, (Composer) second, (Integer) third);
			case 12:
				return DragGestureDetectorKt.p((PointerInputChange) first, (PointerInputChange) second, (Offset) third);
			// This is the only branch that constructs an object instead of calling a function, so
			// each invoke returns a new DualSurfaceProcessor.
			case 13:
				return new DualSurfaceProcessor((DynamicRange) first, (LayoutSettings) second, (LayoutSettings) third);
			// Cases 14 and 15 share the (String, String, Boolean) shape but call different
			// EpisodeScreenKt handlers, so swapping their kinds changes behaviour without any type
			// error.
			case 14:
				return EpisodeScreenKt.onStringPairChanged((String) first, (String) second, (Boolean) third);
			case 15:
				return EpisodeScreenKt.handleEpisodeLinkResult((String) first, (String) second, (Boolean) third);
			// This ComponentRegistry is the dynamic-layout type, not coil3's ComponentRegistry.
			// Cases 16, 18 and 19 pass two Integers with it, while 17 and 20 pass a List and a
			// Function1.
			case 16:
				return HomeDynamicsKt.registerHomeBannerCardIndicator((ComponentRegistry) first, (Integer) second, (Integer) third);
			case 17:
				return HomeDynamicsKt.registerHomeScaffoldHeader((ComponentRegistry) first, (List) second, (Function1) third);
			case 18:
				return HomeDynamicsKt.registerHomeBannerIndicator((ComponentRegistry) first, (Integer) second, (Integer) third);
			case 19:
				return HomeDynamicsKt.registerHomeBannerImmersiveIndicator((ComponentRegistry) first, (Integer) second, (Integer) third);
			case 20:
				return HomeScaffoldComponentKt.registerScaffoldComponent((ComponentRegistry) first, (List) second, (Function1) third);
			// Cases 21 and 23 have identical argument types (context, request, response), and 22
			// takes a request builder and a Throwable, so only kind tells 21 and 23 apart.
			case 21:
				return HttpRequestRetryConfig.c((HttpRetryShouldRetryContext) first, (HttpRequest) second, (HttpResponse) third);
			case 22:
				return HttpRequestRetryConfig.b((HttpRetryShouldRetryContext) first, (HttpRequestBuilder) second, (Throwable) third);
			case 23:
				return HttpRequestRetryConfig.h((HttpRetryShouldRetryContext) first, (HttpRequest) second, (HttpResponse) third);
			case 24:
				return MePageKt.onMePageStringAction((String) first, (Integer) second, (String) third);
			// The first argument is cast to Integer and the second to Long, so a boxed Integer
			// passed as the second argument throws ClassCastException, because boxed types are
			// never widened.
			case 25:
				return MembershipPrefetchExtender.handlePrefetchError((Integer) first, (Long) second, (MembershipError) third);
			// Cases 26 and 27 call TestOperation.a on the link-buffer and gap-buffer change lists.
			// The second is written fully qualified because both classes are named Operation.
			case 26:
				return Operation.TestOperation.a((Applier) first, (SlotTableEditor) second, (RememberManager) third);
			case 27:
				return androidx.compose.runtime.composer.gapbuffer.changelist.Operation.TestOperation.a((Applier) first, (SlotWriter) second, (RememberManager) third);
			case 28:
				return PlaybackStateMachineKt.applyQualitySelection((VideoQualityUi) first, (EpisodeSelection) second, (String) third);
			// Expects MeasureScope, Measurable and Constraints in that order; any unmatched kind
			// value also ends up here.
			default:
				return SliderDefaults.b((MeasureScope) first, (Measurable) second, (Constraints) third);
		}
    }
}
