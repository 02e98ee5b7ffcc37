/*
 * Lets one Function0 class supply any of 29 no-argument values or factories, from API and logger
 * settings through app bar, navigation, theme, icon, image-loading and auth-screen defaults. The
 * kind passed to the constructor picks the call. invoke() makes that call every time it runs and
 * returns the result as a plain Object. Nothing here ties kind to a return type, so each caller
 * must cast the result to whatever its case produces.
 */
package app.dispatch;

import androidx.compose.material3.AppBarDslKt;
import androidx.compose.material3.AppBarKt;

import com.yy.myuko.api.secure.ApiPropertiesDslKt;
import com.yy.myuko.component.koin.AppProperties$Logger;
import com.yy.myuko.component.koin.AppPropertiesDslKt;
import com.yy.myuko.component.koin.AppPropertiesExtKt;
import com.yy.myuko.core.ui.foundation.theme.AppThemeKt;
import com.yy.myuko.core.ui.foundation.widgets.AsyncImageKt;
import com.yy.myuko.shared.presentation.app.di.AppUiModuleKt;
import com.yy.myuko.shared.presentation.navigation.AppNavigationKt;
import com.yy.myuko.shared.presentation.navigation.AuthRouter;
import com.yy.myuko.shared.presentation.res.icon.ArrowRightKt;
import com.yy.myuko.shared.presentation.res.icon.AuthLineKt;
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.component.AppBrandLoadingIndicatorKt;

import io.ktor.client.plugins.auth.AuthKt;

import kotlin.jvm.functions.Function0;

public final class DefaultFontFamilyProvider implements Function0 {

    // Selects which value invoke() produces.
    public final int kind;

    /**
     * kind is not checked. Values 0 to 27 map to their own cases, and any other value, including a
     * negative one, falls through to createLoginInputEditedState.
     */
    public DefaultFontFamilyProvider(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ApiPropertiesDslKt.heartbeatDefaults();
            case 1:
                return ApiPropertiesDslKt.renegotiateDefaults();
            case 2:
                return ApiPropertiesDslKt.signRetryDefaults();
            case 3:
                return ApiPropertiesDslKt.httpLoggingDefaults();
            case 4:
                return AppBarDslKt.a();
            case 5:
                return AppBarKt.t();
            case 6:
                return AppBarKt.n();
            case 7:
                return AppBrandLoadingIndicatorKt.provideDefault();
            case 8:
                return AppNavigationKt.defaultTransitioningState();
            case 9:
                // Unlike most cases here, this returns a serializer rather than a default value.
                return AppProperties$Logger.serializer();
            case 10:
                return AppPropertiesDslKt.getLoggerDefaults();
            case 11:
                return AppPropertiesExtKt.getLoggerDefaults();
            case 12:
                return AppThemeKt.defaultAppFontFamily();
            case 13:
                return AppUiModuleKt.createImageClientLogger();
            case 14:
                return ArrowRightKt.buildArrowRight();
            case 15:
                return AsyncImageKt.defaultSkipImageFadeIn();
            case 16:
                return AsyncImageKt.defaultImageFadeModulateAlpha();
            case 17:
                return AsyncImageKt.defaultLimitCoverRequestsInFlight();
            case 18:
                return AsyncImageKt.defaultImageLoader();
            case 19:
                return AsyncImageKt.defaultFallbackCoverImageUrl();
            case 20:
                return AsyncImageKt.defaultImageRetrySignal();
            case 21:
                return AsyncImageKt.noOpRetryCallback();
            case 22:
                // Cases 22 and 23 call into the Ktor client auth plugin rather than app code.
                return AuthKt.b();
            case 23:
                return AuthKt.c();
            case 24:
                return AuthLineKt.createAuthLineVector();
            case 25:
                return AuthRouter.provideDefault();
            case 26:
                return AuthScreenKt.defaultAuthPageTrace();
            case 27:
                return AuthScreenKt.createLateCredentialHandledState();
            // Reached by kind 28 and by every value outside 0 to 27.
            default:
                return AuthScreenKt.createLoginInputEditedState();
        }
    }
}
