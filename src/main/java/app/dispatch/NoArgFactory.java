/*
 * Calls one of thirty parameterless static factories and returns its result, with the branch fixed
 * at construction choosing which factory. The results differ in type, covering route values, an
 * initial view-model state, serializers, defaults and trace calls, so callers receive an Object
 * and must know which branch they built. The target runs on every invoke and nothing is cached
 * here, so branches such as 25 and 26 call their target each time.
 */
package app.dispatch;

import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.yy.myuko.api.interceptor.GlobalInterceptorConfig;
import com.yy.myuko.component.ktor.addressing.FramePlainRequest;
import com.yy.myuko.component.ktor.addressing.FramePlainResponse;
import com.yy.myuko.shared.data.ad.api.GetConfigResponse;
import com.yy.myuko.shared.data.ad.api.GetSlotsResponse;
import com.yy.myuko.shared.data.guide.model.GuideApiData;
import com.yy.myuko.shared.data.home.model.GuessYouLikeInfo;
import com.yy.myuko.shared.data.home.model.GuessYouLikeVideoApiItem;
import com.yy.myuko.shared.presentation.navigation.ForgetPasswordRouter;
import com.yy.myuko.shared.presentation.navigation.GoldCoinDetailRouter;
import com.yy.myuko.shared.presentation.navigation.HistoryRouter;
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordViewModel;
import com.yy.myuko.shared.presentation.screen.main.home.HomeChannelSwitchTrace;
import com.yy.myuko.shared.presentation.screen.main.home.HomeDynamicsKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerCardKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerImmersiveKt;

import io.ktor.client.request.forms.FormDslKt;
import io.ktor.client.utils.HeadersUtilsKt;
import io.ktor.util.date.GMTDate;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument factory; {@code branch} selects which static factory is called.
 */
public final class NoArgFactory implements Function0 {
    /**
     * Values 0 to 28 select distinct cases; 29 and every value outside that range call the same
     * dynamics-config factory.
     */
    public final int branch;

    public NoArgFactory(int branch) {
        this.branch = branch;
    }

    @Override
    public final Object invoke() {
        // An exception thrown by the chosen factory is not caught here and propagates to the
        // caller of invoke.
        switch (this.branch) {
            case 0:
                return ForgetPasswordRouter.forgetPasswordRoute();
            case 1:
                return ForgetPasswordViewModel.createInitialState();
            case 2:
                return FormDslKt.b();
            case 3:
                return FormDslKt.g();
            case 4:
                return FormDslKt.h();
            case 5:
                return FormDslKt.f();
            case 6:
                return FormDslKt.c();
            case 7:
                return FramePlainRequest.plainRequest();
            case 8:
                return FramePlainResponse.plainResponse();
            case 9:
                return FrameworkSQLiteDatabase.f();
            case 10:
                return FrameworkSQLiteDatabase.c();
            case 11:
                return GMTDate.b();
            case 12:
                return GMTDate.a();
            case 13:
                return GetConfigResponse.serializer();
            case 14:
                return GetSlotsResponse.serializer();
            case 15:
                return GlobalInterceptorConfig.defaultHandlers();
            case 16:
                return GoldCoinDetailRouter.goldCoinDetailRoute();
            case 17:
                return GuessYouLikeInfo.serializer();
            // Branches 18 and 19 both call GuessYouLikeVideoApiItem, one through serializer() and
            // one through defaultItem(), so mixing up the two numbers still compiles but returns a
            // different object.
            case 18:
                return GuessYouLikeVideoApiItem.serializer();
            case 19:
                return GuessYouLikeVideoApiItem.defaultItem();
            case 20:
                return GuideApiData.serializer();
            case 21:
                return HeadersUtilsKt.a();
            case 22:
                return HistoryRouter.historyRoute();
            case 23:
                return HomeBannerCardKt.bannerCardDefaults();
            case 24:
                return HomeBannerImmersiveKt.maxIntValue();
            case 25:
                return HomeChannelSwitchTrace.beginTrace();
            case 26:
                return HomeChannelSwitchTrace.endTrace();
            case 27:
                return HomeDynamicsKt.createDynamicsValue();
            case 28:
                return HomeDynamicsKt.createDynamicsState();
            // A new target needs its own case, since any unlisted number already lands on the
            // config factory below.
            default:
                return HomeDynamicsKt.createDynamicsConfig();
        }
    }
}
