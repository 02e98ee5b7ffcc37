/*
 * Packs thirty two-argument bodies into one Function2, where `kind` picks the static target. Most
 * cases are Koin definitions that receive the resolving Scope first and the ParametersHolder
 * second. Those cases pass the two values to their body in reversed order, parameters first. Other
 * cases cover saver bodies for anchored drag state, ad request handling with a session and a Map,
 * an Arrangement lookup by int and layout direction, and an AsciiCharTree lookup. Each result is
 * returned unchanged.
 */
package app.dispatch;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.material3.internal.AnchoredDraggableState;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.unit.LayoutDirection;

import com.yy.myuko.application.ApplicationRunnerKt;
import com.yy.myuko.feature.honeyad.sdk.gateway.AndroidHoneyInterstitialAdGateway;
import com.yy.myuko.feature.honeyad.sdk.gateway.AndroidHoneyRewardAdGateway;
import com.yy.myuko.feature.honeyad.sdk.gateway.AndroidHoneySplashAdGateway;
import com.yy.myuko.feature.honeyad.sdk.model.HoneyAdRequestSession;
import com.yy.myuko.shared.data.auth.di.AuthDataModuleKt;
import com.yy.myuko.shared.domain.auth.di.AuthDomainModuleKt;
import com.yy.myuko.shared.presentation.app.di.AppUiModuleKt;

import io.ktor.http.cio.internals.AsciiCharTree;

import java.util.Map;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/** Two-argument function that forwards to the static lambda body selected by {@code kind}. */
public final class MultiDispatchFunction2 implements Function2 {
    /**
     * Values 0 to 28 select an explicit case. Every other value reaches the default logout use
     * case branch.
     */
    public final int kind;

    public MultiDispatchFunction2(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            // cases 0-3 and 17 are static calls made through a null receiver
            case 0:
                // Case 0 uses the material3 AnchoredDraggableState imported above. Cases 1 to 3
                // name the foundation gestures class in full because it shares the same simple
                // name. All four take the SaverScope first.
                return ((AnchoredDraggableState.Companion) null).a((SaverScope) first, (AnchoredDraggableState) second);
            case 1:
                return ((androidx.compose.foundation.gestures.AnchoredDraggableState.Companion) null).a((SaverScope) first, (androidx.compose.foundation.gestures.AnchoredDraggableState) second);
            case 2:
                return ((androidx.compose.foundation.gestures.AnchoredDraggableState.Companion) null).b((SaverScope) first, (androidx.compose.foundation.gestures.AnchoredDraggableState) second);
            case 3:
                return ((androidx.compose.foundation.gestures.AnchoredDraggableState.Companion) null).d((SaverScope) first, (androidx.compose.foundation.gestures.AnchoredDraggableState) second);
            case 4:
                // Cases 4 to 6 pass the session and the Map in the order received, to the
                // interstitial, reward or splash gateway respectively.
                return AndroidHoneyInterstitialAdGateway.handleRequestSession((HoneyAdRequestSession) first, (Map) second);
            case 5:
                return AndroidHoneyRewardAdGateway.handleRequestSession((HoneyAdRequestSession) first, (Map) second);
            case 6:
                return AndroidHoneySplashAdGateway.handleRequestSession((HoneyAdRequestSession) first, (Map) second);
            case 7: {
                // Each case has its own braced block so that `scope` can be declared again in
                // every case without a clash.
                Scope scope = (Scope) first;
                // The order flips here: the ParametersHolder goes before the Scope, matching the
                // body's parameters rather than the order in `invoke`.
                return AppUiModuleKt.provideMainViewModel((ParametersHolder) second, scope);
            }
            case 8: {
                Scope scope = (Scope) first;
                return AppUiModuleKt.provideNavigator((ParametersHolder) second, scope);
            }
            case 9: {
                Scope scope = (Scope) first;
                return AppUiModuleKt.provideToastHost((ParametersHolder) second, scope);
            }
            case 10: {
                Scope scope = (Scope) first;
                return AppUiModuleKt.provideThemeState((ParametersHolder) second, scope);
            }
            case 11: {
                Scope scope = (Scope) first;
                return ApplicationRunnerKt.provideApplicationScope((ParametersHolder) second, scope);
            }
            case 12: {
                Scope scope = (Scope) first;
                return ApplicationRunnerKt.provideHttpClient((ParametersHolder) second, scope);
            }
            case 13: {
                Scope scope = (Scope) first;
                return ApplicationRunnerKt.provideJson((ParametersHolder) second, scope);
            }
            case 14: {
                Scope scope = (Scope) first;
                return ApplicationRunnerKt.provideSettings((ParametersHolder) second, scope);
            }
            case 15: {
                Scope scope = (Scope) first;
                return ApplicationRunnerKt.provideDatabase((ParametersHolder) second, scope);
            }
            case 16:
                LayoutDirection layoutDirection = (LayoutDirection) second;
                // The first argument is unboxed through Number.intValue, so any boxed numeric type
                // is accepted. For example, an Integer 3 arrives as the int 3, followed by the
                // layout direction.
                return Arrangement.a(((Number) first).intValue(), layoutDirection);
            case 17:
                // Unlike case 16, the second argument is cast to Integer and passed boxed rather
                // than unboxed, so a Long here fails the cast.
                return ((AsciiCharTree.Companion) null).b((CharSequence) first, (Integer) second);
            case 18: {
                Scope scope = (Scope) first;
                // Cases 18 to 27 repeat the same Scope and ParametersHolder swap for the auth data
                // module bodies.
                return AuthDataModuleKt.provideAuthApi((ParametersHolder) second, scope);
            }
            case 19: {
                Scope scope = (Scope) first;
                return AuthDataModuleKt.provideAuthRepository((ParametersHolder) second, scope);
            }
            case 20: {
                Scope scope = (Scope) first;
                return AuthDataModuleKt.provideTokenStore((ParametersHolder) second, scope);
            }
            case 21: {
                Scope scope = (Scope) first;
                return AuthDataModuleKt.provideUserStore((ParametersHolder) second, scope);
            }
            case 22: {
                Scope scope = (Scope) first;
                return AuthDataModuleKt.provideSessionStore((ParametersHolder) second, scope);
            }
            case 23: {
                Scope scope = (Scope) first;
                return AuthDataModuleKt.provideLoginService((ParametersHolder) second, scope);
            }
            case 24: {
                Scope scope = (Scope) first;
                return AuthDataModuleKt.provideAccountRepository((ParametersHolder) second, scope);
            }
            case 25: {
                Scope scope = (Scope) first;
                return AuthDataModuleKt.provideDeviceIdStore((ParametersHolder) second, scope);
            }
            case 26: {
                Scope scope = (Scope) first;
                return AuthDataModuleKt.provideAuthLocalSource((ParametersHolder) second, scope);
            }
            case 27: {
                Scope scope = (Scope) first;
                return AuthDataModuleKt.provideAuthRemoteSource((ParametersHolder) second, scope);
            }
            case 28: {
                Scope scope = (Scope) first;
                // Case 28 and the default both come from the auth domain module and use the same
                // swapped argument order.
                return AuthDomainModuleKt.provideLoginUseCase((ParametersHolder) second, scope);
            }
            default: {
                Scope scope = (Scope) first;
                return AuthDomainModuleKt.provideLogoutUseCase((ParametersHolder) second, scope);
            }
        }
    }
}
