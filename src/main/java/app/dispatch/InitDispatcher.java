/*
 * Routes one-argument callbacks used during app start-up and UI setup to thirty static targets
 * chosen by the variant number. The targets include Koin boot and module definitions, Ktor client
 * plugin installers, JSON builder configuration, navigation option builders and assorted Compose
 * helpers. Only the variant is captured, so all input arrives as the invoke argument, which each
 * branch casts to the type its target expects. A wrong type throws ClassCastException before the
 * target runs. Any variant outside 0 to 28 falls to defineAppUiModule.
 */
package app.dispatch;

import android.content.Context;
import android.view.TextureView;

import androidx.compose.animation.core.AnimationKt;
import androidx.compose.animation.core.AnimationVector;
import androidx.compose.foundation.AndroidExternalSurface_androidKt;
import androidx.compose.material3.AppBarKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.AnnotatedStringKt;

import com.yy.myuko.api.logging.ApiHttpLoggingKt;
import com.yy.myuko.api.response.ApiValidatorConfig;
import com.yy.myuko.api.secure.ApiSecurityKt;
import com.yy.myuko.api.secure.encryption.ApiEncryptedTransportPluginConfig;
import com.yy.myuko.api.secure.fingerprint.ApiDeviceFingerprintKt;
import com.yy.myuko.api.secure.sign.ApiSignRetryPluginConfig;
import com.yy.myuko.api.secure.sign.ApiSignRetryPluginKt;
import com.yy.myuko.app.tinker.AppLike;
import com.yy.myuko.application.di.AppModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.core.ui.foundation.widgets.AnimatedWebPPainterKt;
import com.yy.myuko.core.ui.navigation.NavOptionsBuilder;
import com.yy.myuko.feature.advertising.types.interstitial.AndroidInterstitialAdState$2;
import com.yy.myuko.feature.advertising.types.reward.AndroidRewardAdState;
import com.yy.myuko.feature.textbubble.AnimatedWebPKt;
import com.yy.myuko.generated.AppBootInitializerKt;
import com.yy.myuko.shared.data.app.di.AppDataModuleKt;
import com.yy.myuko.shared.data.behavior.risk.AndroidRiskEnvProbe;
import com.yy.myuko.shared.data.security.integrity.AndroidIntegrityInspector;
import com.yy.myuko.shared.presentation.app.di.AppUiModuleKt;
import com.yy.myuko.shared.presentation.navigation.AppNavGraphProviderKt;
import com.yy.myuko.shared.presentation.navigation.AppNavigationKt;

import io.ktor.client.plugins.api.ClientPluginBuilder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

public final class InitDispatcher implements Function1 {
    public final int variant;

    public InitDispatcher(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        // Several variants accept the same argument type, so the cast alone cannot tell them
        // apart. The caller must choose the variant that matches the behaviour it wants.
        switch (variant) {
            case 0:
                return AndroidExternalSurface_androidKt.a((TextureView) obj);
            case 1:
                // Cases 1 and 4 both take a Byte but reach different classes, so swapping the
                // variant changes which class's formatByte runs.
                return AndroidIntegrityInspector.formatByte((Byte) obj);
            case 2:
                // In cases 2 and 3 the argument is itself a Function0 callback, which is passed on
                // unchanged.
                return AndroidInterstitialAdState$2.postToMainThread((Function0) obj);
            case 3:
                return AndroidRewardAdState.postToMainThread((Function0) obj);
            case 4:
                return AndroidRiskEnvProbe.formatByte((Byte) obj);
            case 5:
                // Cases 5 and 6 take a Throwable and hand it to methods named ignoreError in two
                // different classes.
                return AnimatedWebPKt.ignoreError((Throwable) obj);
            case 6:
                return AnimatedWebPPainterKt.ignoreError((Throwable) obj);
            case 7:
                return AnimationKt.b((AnimationVector) obj);
            case 8:
                return AnimationKt.a((AnimationVector) obj);
            case 9:
                return AnnotatedStringKt.e((AnnotatedString.Annotation) obj);
            case 10:
                // Cases 10, 12, 13 and 15 all take a Ktor ClientPluginBuilder, and each installs
                // something different on it.
                return ApiDeviceFingerprintKt.installDeviceFingerprint((ClientPluginBuilder) obj);
            case 11:
                // Cases 11, 14 and 16 each configure a kotlinx.serialization JsonBuilder, through
                // three different config classes.
                return ApiEncryptedTransportPluginConfig.configureJson((JsonBuilder) obj);
            case 12:
                return ApiHttpLoggingKt.installHttpLogging((ClientPluginBuilder) obj);
            case 13:
                return ApiSecurityKt.installApiSecurity((ClientPluginBuilder) obj);
            case 14:
                return ApiSignRetryPluginConfig.configureJson((JsonBuilder) obj);
            case 15:
                return ApiSignRetryPluginKt.installSignRetry((ClientPluginBuilder) obj);
            case 16:
                return ApiValidatorConfig.configureJson((JsonBuilder) obj);
            case 17:
                return AppBarKt.E((SemanticsPropertyReceiver) obj);
            case 18:
                return AppBarKt.v((SemanticsPropertyReceiver) obj);
            case 19:
                // Cases 19 and 22 accept a KoinBootDSL, while case 20 and the default branch take
                // a Koin Module instead.
                return AppBootInitializerKt.configureBoot((KoinBootDSL) obj);
            case 20:
                return AppDataModuleKt.defineAppDataModule((org.koin.core.module.Module) obj);
            case 21:
                // This is the only case that takes an Android Context.
                return AppLike.computePatchSegment((Context) obj);
            case 22:
                return AppModulesKt.registerAppModules((KoinBootDSL) obj);
            case 23:
                // Cases 23 to 27 each fill a NavOptionsBuilder with a different set of navigation
                // options, so a route must be paired with its matching variant.
                return AppNavGraphProviderKt.configureLoginFromSettingPrompt((NavOptionsBuilder) obj);
            case 24:
                return AppNavGraphProviderKt.configureSingleTop((NavOptionsBuilder) obj);
            case 25:
                return AppNavGraphProviderKt.configureLoginAfterLogout((NavOptionsBuilder) obj);
            case 26:
                return AppNavGraphProviderKt.navigateToMainPageOptions((NavOptionsBuilder) obj);
            case 27:
                return AppNavGraphProviderKt.configureTaskFromSecondaryPage((NavOptionsBuilder) obj);
            case 28:
                // Takes a boxed Long. Passing an Integer fails the cast even when the number would
                // fit.
                return AppNavigationKt.onTransitionFrame((Long) obj);
            default:
                return AppUiModuleKt.defineAppUiModule((org.koin.core.module.Module) obj);
        }
    }
}
