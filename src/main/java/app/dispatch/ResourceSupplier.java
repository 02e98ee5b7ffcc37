/*
 * Lets one argument-free Function0 class stand in for thirty different static factories and
 * constant providers, chosen by the kind passed to its constructor. Nothing else is captured, so
 * every call returns whatever the selected static method returns at that moment. One instance
 * therefore always yields the same provider's output, and a separate instance is needed for each
 * provider.
 */
package app.dispatch;

import androidx.compose.material.ripple.RippleThemeKt;
import androidx.compose.material3.RippleKt;
import androidx.compose.runtime.retain.RetainedValuesStoreRegistryKt;
import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;

import com.yy.myuko.component.room.RoomProperties;
import com.yy.myuko.core.ui.foundation.widgets.RetainingWebPDecoder;
import com.yy.myuko.feature.advertising.types.reward.RewardAd_androidKt;
import com.yy.myuko.feature.riskcollector.binding.RiskCollectorBinding;
import com.yy.myuko.shared.data.notification.model.RichTextApi;
import com.yy.myuko.shared.data.notification.model.RouteActionApi;
import com.yy.myuko.shared.data.review.model.ReviewApiItem;
import com.yy.myuko.shared.data.review.model.ReviewListApiData;
import com.yy.myuko.shared.data.review.model.ReviewSummaryApiData;
import com.yy.myuko.shared.data.welfare.model.RewardPreviewApiData;
import com.yy.myuko.shared.presentation.ad.RewardCredMarginDebug;
import com.yy.myuko.shared.presentation.ad.RewardPreparedDebugTtl;
import com.yy.myuko.shared.presentation.res.icon.ReturnKt;

import kotlin.jvm.functions.Function0;

import org.jetbrains.compose.resources.ResourceEnvironmentKt;
import org.jetbrains.compose.resources.ResourceReaderKt;

public final class ResourceSupplier implements Function0 {
    /**
     * Kinds 0 to 28 each name one method; 29 and all other values, including negatives, go to
     * SafeActivityEmbeddingComponentProvider.k.
     */
    public final int kind;

    public ResourceSupplier(int id) {
        this.kind = id;
    }

    /**
     * Methods that return a primitive boolean are boxed with Boolean.valueOf, because Function0
     * must return an Object. Those are kinds 8, 19, 20, 21, 25 through 28, and the default.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ResourceEnvironmentKt.a();
            case 1:
                return ResourceReaderKt.a();
            case 2:
                return RetainedValuesStoreRegistryKt.a();
            case 3:
                return RetainingWebPDecoder.createFirstFrameTimer();
            case 4:
                return ReturnKt.buildReturnIcon();
            case 5:
                // Kinds 5, 6, 15, 16, 23 and 24 call a createLazyValue method on six different
                // types. The call is made again on every invocation rather than being stored here.
                return ReviewApiItem.createLazyValue();
            case 6:
                return ReviewListApiData.createLazyValue();
            case 7:
                return ReviewSummaryApiData.distributionSerializer();
            case 8:
                return Boolean.valueOf(RewardAd_androidKt.alwaysFalseFlag());
            case 9:
                // Kinds 9 to 12 supply four RewardAd_androidKt callback defaults, in the order
                // closed, load error, load success and play error.
                return RewardAd_androidKt.emptyClosedCallback();
            case 10:
                return RewardAd_androidKt.emptyLoadErrorCallback();
            case 11:
                return RewardAd_androidKt.emptyLoadSuccessCallback();
            case 12:
                return RewardAd_androidKt.emptyPlayErrorCallback();
            case 13:
                // Kinds 13 and 14 call a same-named defaultCurrentSeconds on two different types,
                // so swapping the kinds still compiles but reads from the other type.
                return RewardCredMarginDebug.defaultCurrentSeconds();
            case 14:
                return RewardPreparedDebugTtl.defaultCurrentSeconds();
            case 15:
                return RewardPreviewApiData.createLazyValue();
            case 16:
                return RichTextApi.createLazyValue();
            case 17:
                return RippleKt.a();
            case 18:
                return RippleThemeKt.a();
            case 19:
                return Boolean.valueOf(RiskCollectorBinding.alwaysFalse());
            case 20:
                return Boolean.valueOf(RiskCollectorBinding.alwaysDisabled());
            case 21:
                return Boolean.valueOf(RiskCollectorBinding.alwaysTrue());
            case 22:
                return RoomProperties.createInitialValue();
            case 23:
                return RoomProperties.createLazyValue();
            case 24:
                return RouteActionApi.createLazyValue();
            case 25:
                return Boolean.valueOf(SafeActivityEmbeddingComponentProvider.I());
            case 26:
                return Boolean.valueOf(SafeActivityEmbeddingComponentProvider.i());
            case 27:
                return Boolean.valueOf(SafeActivityEmbeddingComponentProvider.j());
            case 28:
                return Boolean.valueOf(SafeActivityEmbeddingComponentProvider.O());
            default:
                return Boolean.valueOf(SafeActivityEmbeddingComponentProvider.k());
        }
    }
}
