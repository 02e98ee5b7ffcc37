/*
 * Captures two objects, first and second, plus a variant, and on a three-argument invoke passes
 * the captured pair and then the three incoming arguments to one of seventeen static functions.
 * Most targets are composable slots whose last two incoming arguments are a Composer and an
 * Integer; variants 3, 5 and 6 take span or measure arguments instead. Each branch casts first and
 * second to its own types, so which value sits in which field must match the target of the chosen
 * variant.
 */
package app.dispatch;

import android.text.Spannable;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.foundation.text.TextFieldPressGestureFilterKt;
import androidx.compose.foundation.text.selection.SelectionMagnifierKt;
import androidx.compose.material3.TabRowKt$ScrollableTabRowImpl$1$scope$1$1;
import androidx.compose.material3.TabRowKt$TabRowImpl$1$scope$1$1;
import androidx.compose.material3.adaptive.layout.PaneExpansionState;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldKt;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldScopeImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.platform.extensions.SpannableExtensions_androidKt;
import androidx.compose.ui.unit.Constraints;

import com.yy.myuko.business.skins.data.models.SkinsConfig;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastComponentsKt;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastStyle;
import com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt;
import com.yy.myuko.shared.domain.feedback.model.FeedbackType;
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedItem;
import com.yy.myuko.shared.domain.welfare.model.WelfareActivity;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.feedback.commit.component.TypeWidgetKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState;
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareState;
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

// 按 variant 转发到对应的三参数静态方法，两个捕获值按各分支所需类型传入。
public final class StaticFunctionInvoker3 implements Function3 {
    /**
     * Cases 0 to 15 are explicit; any other value reaches the default,
     * WideNormalLayoutKt.danmakuReportPanelContent.
     */
    public final int variant;
    public final Object second;
    public final Object first;

    /**
     * Argument order differs from the other constructor: the first Object lands in second and the
     * last in first, so a caller moving between constructors must swap its values.
     */
    public StaticFunctionInvoker3(int i, Object obj, boolean flag, Object obj2) {
        this.variant = i;
        this.second = obj;
        this.first = obj2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Casts are unchecked: a wrong type throws ClassCastException, a null passes through, and
        // the Integer arguments are not unboxed in this class.
        switch (this.variant) {
            case 0:
                // Most branches pass first before second; variants 7 and 14 are the only ones that
                // pass second first.
                return SelectionMagnifierKt.a((Function0) this.first, (Function1) this.second, (Modifier) obj, (Composer) obj2, (Integer) obj3);
            case 1:
                return SkinStoreScreenKt.skinStoreGridItem((SkinStoreState) this.first, (Function1) this.second, (LazyGridItemScope) obj, (Composer) obj2, (Integer) obj3);
            case 2:
                return SkinStoreScreenKt.skinsConfigGridItem((SkinsConfig) this.first, (Function1) this.second, (LazyGridItemScope) obj, (Composer) obj2, (Integer) obj3);
            case 3:
                // Variant 3 is no composable slot: it takes a SpanStyle and two Integers with the
                // captured Spannable and Function4.
                return SpannableExtensions_androidKt.a((Spannable) this.first, (Function4) this.second, (SpanStyle) obj, (Integer) obj2, (Integer) obj3);
            case 4:
                return SubscriptionScreenKt.subscriptionFeedRow((SubscriptionFeedItem) this.first, (String) this.second, (RowScope) obj, (Composer) obj2, (Integer) obj3);
            case 5:
                // Variants 5 and 6 take measure-pass arguments instead of a Composer, and second
                // must hold an instance of the same TabRow scope class whose a is called.
                return TabRowKt$ScrollableTabRowImpl$1$scope$1$1.a((Function4) this.first, (TabRowKt$ScrollableTabRowImpl$1$scope$1$1) this.second, (MeasureScope) obj, (Measurable) obj2, (Constraints) obj3);
            case 6:
                return TabRowKt$TabRowImpl$1$scope$1$1.a((Function4) this.first, (TabRowKt$TabRowImpl$1$scope$1$1) this.second, (MeasureScope) obj, (Measurable) obj2, (Constraints) obj3);
            case 7:
                // Because second goes first here, variant 7 needs the Function1 in second and the
                // MutableInteractionSource in first.
                return TextFieldPressGestureFilterKt.b((Function1) this.second, (MutableInteractionSource) this.first, (Modifier) obj, (Composer) obj2, (Integer) obj3);
            case 8:
                return ThreePaneScaffoldKt.b((Function4) this.first, (ThreePaneScaffoldScopeImpl) this.second, (PaneExpansionState) obj, (Composer) obj2, (Integer) obj3);
            case 9:
                return ToastComponentsKt.toastContent((ToastStyle) this.first, (State) this.second, (AnimatedVisibilityScope) obj, (Composer) obj2, (Integer) obj3);
            case 10:
                return TypeWidgetKt.feedbackTypeItem((FeedbackType) this.first, (Function1) this.second, (FeedbackType) obj, (Composer) obj2, (Integer) obj3);
            case 11:
                return VideoScaffoldKt.insetsOverlayContent((WindowInsets) this.first, (Function2) this.second, (AnimatedVisibilityScope) obj, (Composer) obj2, (Integer) obj3);
            case 12:
                // Unlike 11 and 13, variant 12 casts first to Function3 and second to ColumnScope,
                // so the fields carry other types for it.
                return VideoScaffoldKt.columnSlotContent((Function3) this.first, (ColumnScope) this.second, (AnimatedVisibilityScope) obj, (Composer) obj2, (Integer) obj3);
            case 13:
                return VideoScaffoldKt.insetsSlotContent((WindowInsets) this.first, (Function3) this.second, (AnimatedVisibilityScope) obj, (Composer) obj2, (Integer) obj3);
            case 14:
                // Variant 14 also passes second first: the WelfareState must sit in second and the
                // Function0 in first.
                return WelfareContentKt.welfareStateItem((WelfareState) this.second, (Function0) this.first, (LazyItemScope) obj, (Composer) obj2, (Integer) obj3);
            case 15:
                return WelfareHubScreenKt.welfareActivityCard((WelfareActivity) this.first, (MutableState) this.second, (ColumnScope) obj, (Composer) obj2, (Integer) obj3);
            default:
                return WideNormalLayoutKt.danmakuReportPanelContent((EpisodeState) this.first, (Function1) this.second, (AnimatedVisibilityScope) obj, (Composer) obj2, (Integer) obj3);
        }
    }

    /**
     * Stores obj in first and obj2 in second in declared order, with the variant given last.
     */
    public StaticFunctionInvoker3(Object obj, Object obj2, int i) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
    }
}
