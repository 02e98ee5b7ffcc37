/*
 * Implements Kotlin's no-argument function type so one class can serve as many unrelated
 * zero-argument lambdas. The constructor stores an integer selector, and invoke switches on it to
 * call one static factory or callback. These include serializer factories, default and no-op
 * lambdas, icon builders, router serializers, a trace read and the view model's initial business
 * date. Instances share no state beyond their own final selector, so a given instance always runs
 * the same body. Every selector outside 0 to 28, including negatives, reaches the default branch.
 */
package app.dispatch;

import androidx.lifecycle.ViewModelLazy;

import com.multiplatform.webview.web.WebViewKt;
import com.yy.myuko.feature.dynamiclayout.condition.VisibleIf;
import com.yy.myuko.feature.dynamiclayout.condition.VisibleIfKt;
import com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt;
import com.yy.myuko.shared.data.welfare.model.VipCenterInfoApiData;
import com.yy.myuko.shared.data.welfare.model.VipPlanGroupApiItem;
import com.yy.myuko.shared.data.welfare.model.VipPlansApiData;
import com.yy.myuko.shared.data.welfare.model.WelfareHubApiData;
import com.yy.myuko.shared.presentation.component.exchange.VipUnlockBottomSheetKt;
import com.yy.myuko.shared.presentation.navigation.WelfareHubRouter;
import com.yy.myuko.shared.presentation.navigation.WelfareRouter;
import com.yy.myuko.shared.presentation.res.icon.ViewMore3Kt;
import com.yy.myuko.shared.presentation.res.icon.ViewMoreKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareFirstFrameTrace;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareViewModel;

import kotlin.jvm.functions.Function0;

/**
 * No-argument lambda shared by several call sites; {@code kind} selects which body runs.
 */
public final class BusinessDateProvider implements Function0 {

    /**
     * Fixed at construction. Values 0 to 28 pick a listed case, and any other int, for example 29
     * or -1, runs WelfareViewModel.initialBusinessDate.
     */
    public final int kind;

    public BusinessDateProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Each case returns the callee's result unchanged, so the runtime type behind the Object
        // result depends entirely on kind and the caller must cast to what its kind yields.
        switch (kind) {
            case 0:  return VideoScaffoldKt.scaffoldDefaultLambda();
            case 1:  return ViewModelLazy.a();
            case 2:  return ViewMore3Kt.buildLoadMore3();
            case 3:  return ViewMoreKt.buildLoadMore();
            // Kinds 4 and 5 both call into VipCenterInfoApiData but through two different factory
            // methods, so they are not interchangeable.
            case 4:  return VipCenterInfoApiData.createSerializer();
            case 5:  return VipCenterInfoApiData.createFieldSerializer();
            case 6:  return VipPlanGroupApiItem.createSerializer();
            case 7:  return VipPlansApiData.createSerializer();
            // Kinds 8, 9 and 10 each fetch a separate lambda from the same bottom-sheet file.
            case 8:  return VipUnlockBottomSheetKt.noOpAction();
            case 9:  return VipUnlockBottomSheetKt.noOpAlternateAction();
            case 10: return VipUnlockBottomSheetKt.noOpThirdAction();
            case 11: return VisibleIf.createSerializer();
            case 12: return VisibleIfKt.visibleIfDefaultLambda();
            case 13: return WebViewKt.b();
            case 14: return WebViewKt.h();
            case 15: return WelfareContentKt.welfareContentUnit0();
            case 16: return WelfareContentKt.welfareContentUnit1();
            case 17: return WelfareContentKt.noOp();
            case 18: return WelfareContentKt.backdropHeader();
            case 19: return WelfareFirstFrameTrace.currentEpochMillis();
            case 20: return WelfareHubApiData.createSerializer();
            case 21: return WelfareHubRouter.createSerializer();
            case 22: return WelfareRouter.createSerializer();
            case 23: return WelfareScreenKt.noOpLambda0();
            case 24: return WelfareScreenKt.noOpLambda1();
            case 25: return WelfareScreenKt.noOpLambda2();
            case 26: return WelfareScreenKt.noOpLambda3();
            case 27: return WelfareScreenKt.noOpLambda4();
            case 28: return WelfareScreenKt.noOpLambda5();
            // The default is reached by every kind not matched above, so a new body must get a
            // case number that no existing caller already relies on for this branch.
            default: return WelfareViewModel.initialBusinessDate();
        }
    }
}
