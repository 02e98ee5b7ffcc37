/*
 * Serves thirty zero-argument factories through one Function0, with the target fixed by the id
 * given at construction. Each invoke calls its target afresh and keeps no result, so nothing is
 * cached at this level. The targets include toast, typography, type-selection and serializer
 * factories, plus several library calls.
 */
package app.dispatch;

import androidx.compose.animation.core.TransitionKt;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.material3.TypographyKt;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldKt;
import androidx.room.TriggerBasedInvalidationTracker;

import com.yy.myuko.business.skins.data.api.UiConfigReqDto;
import com.yy.myuko.business.skins.data.api.UiConfigRespDto;
import com.yy.myuko.core.ui.foundation.theme.TypeKt;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastIcons;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastPlatformWindow_androidKt;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToasterKt;
import com.yy.myuko.feature.danmaku.api.TimeBasedDanmakuSession;
import com.yy.myuko.shared.data.category.model.TypeApiData;
import com.yy.myuko.shared.presentation.screen.feedback.commit.component.TypeWidgetKt;

import kotlin.jvm.functions.Function0;

import kotlinx.datetime.serializers.TimeBasedDateTimeUnitSerializer;

public final class ZeroArgDispatcher2 implements Function0 {
    /**
     * 0 through 28 pick named cases, and 29 and every other value, negatives included, reach the
     * default child-serializers call.
     */
    public final int id;

    public ZeroArgDispatcher2(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return ThreePaneScaffoldKt.a();
            case 1:
                return TimeBasedDanmakuSession.defaultSessionState();
            case 2:
                return TimeBasedDateTimeUnitSerializer.b();
            case 3:
                // Cases 3 to 5 are separate calls, so each id builds only its own icon.
                return ToastIcons.buildSuccessIcon();
            case 4:
                return ToastIcons.buildErrorIcon();
            case 5:
                return ToastIcons.buildInfoIcon();
            case 6:
                return ToastPlatformWindow_androidKt.createToastHostState();
            case 7:
                return ToastPlatformWindow_androidKt.createToastWindow();
            case 8:
                return ToastPlatformWindow_androidKt.createToastLayoutParams();
            case 9:
                return ToasterKt.defaultToaster();
            case 10:
                // Cases 10 to 13 return primitive booleans, which are boxed with Boolean.valueOf
                // because invoke must return an Object.
                return Boolean.valueOf(TopAppBarDefaults.d());
            case 11:
                return Boolean.valueOf(TopAppBarDefaults.a());
            case 12:
                return Boolean.valueOf(TopAppBarDefaults.c());
            case 13:
                return Boolean.valueOf(TopAppBarDefaults.b());
            case 14:
                return TransitionKt.a();
            case 15:
                // Case 15 returns a boxed Boolean, while cases 16 to 19 on the same class return
                // their results as they are.
                return Boolean.valueOf(TriggerBasedInvalidationTracker.d());
            case 16:
                return TriggerBasedInvalidationTracker.a();
            case 17:
                return TriggerBasedInvalidationTracker.f();
            case 18:
                return TriggerBasedInvalidationTracker.e();
            case 19:
                return TriggerBasedInvalidationTracker.b();
            case 20:
                return TypeApiData.createSerializer();
            case 21:
                return TypeKt.defaultTypography();
            case 22:
                return TypeWidgetKt.emptyTypeSelection();
            case 23:
                return TypeWidgetKt.defaultTypeState();
            case 24:
                return TypographyKt.a();
            case 25:
                return UiConfigReqDto.createSerializer();
            case 26:
                return UiConfigRespDto.createSerializer();
            // Cases 26 through 29 all target UiConfigRespDto and differ only in which factory they
            // call.
            case 27:
                return UiConfigRespDto.createListSerializer();
            case 28:
                return UiConfigRespDto.createMapSerializer();
            default:
                return UiConfigRespDto.createChildSerializers();
        }
    }
}
