/*
 * Lets one class stand in for many no-argument providers: image shimmer settings, indication and
 * inspection defaults, text field states, debug flags and properties, serializers and routers. It
 * also covers a no-op action and dispatch and script runner setup. classId, fixed at construction,
 * picks the branch, and each invoke calls the target afresh, with no caching in this class.
 */
package app.dispatch;

import androidx.compose.foundation.IndicationKt;
import androidx.compose.material3.InteractiveComponentSizeKt;
import androidx.compose.runtime.tooling.InspectionTablesKt;

import com.yy.myuko.app.tinker.JnaDispatchBootstrap;
import com.yy.myuko.component.kermit.KermitProperties;
import com.yy.myuko.component.kermit.KermitPropertiesDslKt;
import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerKt;
import com.yy.myuko.feature.riskcollector.binding.JsRunnerRiskScriptRunner;
import com.yy.myuko.shared.data.interaction.model.InteractionLikedStatusRequest;
import com.yy.myuko.shared.data.interaction.model.InteractionLikedStatusResponse;
import com.yy.myuko.shared.data.network.report.IpSwitchReportNetworkFields;
import com.yy.myuko.shared.data.resolve.model.InjectedHttpEntry;
import com.yy.myuko.shared.presentation.ad.InterstitialEscapeController;
import com.yy.myuko.shared.presentation.navigation.InteractionRouter;
import com.yy.myuko.shared.presentation.navigation.InviteRouter;
import com.yy.myuko.shared.presentation.screen.interaction.InteractionScreenKt;
import com.yy.myuko.shared.presentation.widget.InputTextFieldKt;

import io.ktor.util.debug.IntellijIdeaDebugDetector;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.json.JsonElementSerializer;

public final class StaticProviderThunk implements Function0 {
    // Selects which provider this instance runs.
    public final int classId;

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // Boolean.valueOf boxes a primitive result for Function0's Object return and hands
                // back the shared Boolean.TRUE or Boolean.FALSE; branches 0, 1, 2, 9, 14 and 20
                // use it.
                return Boolean.valueOf(ImageShimmerKt.isLoadingAnimationsEnabled());
            case 1:
                return Boolean.valueOf(ImageShimmerKt.defaultImagePlaceholderGlyphEnabled());
            case 2:
                return Boolean.valueOf(ImageShimmerKt.defaultNoImagePlaceholderLabelEnabled());
            case 3:
                // Branch 3 returns its value without any boxing step written here.
                return ImageShimmerKt.defaultNoImagePlaceholderBottomInset();
            case 4:
                return IndicationKt.a();
            case 5:
                return InjectedHttpEntry.createChildSerializer();
            case 6:
                // Branches 6 and 7 run the text field state factories again on every invoke.
                return InputTextFieldKt.createBooleanState();
            case 7:
                return InputTextFieldKt.createFocusedState();
            case 8:
                return InspectionTablesKt.a();
            case 9:
                return Boolean.valueOf(IntellijIdeaDebugDetector.a());
            case 10:
                // Branches 5, 10, 11, 12, 19 and 28 each return a serializer from the named type.
                return InteractionLikedStatusRequest.createChildSerializer();
            case 11:
                return InteractionLikedStatusResponse.createChildSerializer();
            case 12:
                return InteractionRouter.createSerializer();
            case 13:
                return InteractionScreenKt.noOpUnitAction();
            case 14:
                return Boolean.valueOf(InteractiveComponentSizeKt.b());
            case 15:
                return InteractiveComponentSizeKt.a();
            case 16:
                // Branches 16 to 18 read their debug properties on every invoke, since nothing
                // here stores the result.
                return InterstitialEscapeController.readGdtEndBackDebugProperty();
            case 17:
                return InterstitialEscapeController.readDedupeDebugProperty();
            case 18:
                return InterstitialEscapeController.readForceClippedDebugProperty();
            case 19:
                return InviteRouter.createSerializer();
            case 20:
                return Boolean.valueOf(IpSwitchReportNetworkFields.isReportEnabled());
            case 21:
                // Every invoke with classId 21 reaches initializeDispatch; nothing in this class
                // limits it to one call.
                return JnaDispatchBootstrap.initializeDispatch();
            case 22:
                return JsRunnerRiskScriptRunner.createRunner();
            case 23:
                return JsonElementSerializer.d();
            case 24:
                return JsonElementSerializer.b();
            case 25:
                return JsonElementSerializer.c();
            case 26:
                return JsonElementSerializer.f();
            case 27:
                return JsonElementSerializer.e();
            case 28:
                return KermitProperties.createChildSerializer();
            default:
                // Reached for 29 and for every classId outside 0 to 28.
                return KermitPropertiesDslKt.createDefaultProperties();
        }
    }

    /**
     * Stored without a range check.
     */
    public StaticProviderThunk(int classId) {
        this.classId = classId;
    }
}
