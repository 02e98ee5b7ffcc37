/*
 * One-argument callback that binds a Koin Scope and passes it, together with the object it
 * receives, to an ad-domain helper or to one of several Ktor setup helpers chosen by kind.
 */
package app.dispatch;

import com.yy.myuko.api.KtorApiAutoConfigurationKt;
import com.yy.myuko.api.interceptor.GlobalInterceptorConfig;
import com.yy.myuko.component.ktor.KtorAutoConfigurationKt;
import com.yy.myuko.shared.domain.ad.AdSlot;
import com.yy.myuko.shared.domain.ad.di.AdDomainModuleKt;

import io.ktor.client.HttpClientConfig;
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig;

import kotlin.jvm.functions.Function1;

import org.koin.core.scope.Scope;

public final class KoinScopeAdapter implements Function1 {
    public final int kind;
    public final Scope scope;

    public KoinScopeAdapter(Scope scope, int kind) {
        this.kind = kind;
        this.scope = scope;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        // The expected argument type depends on kind: AdSlot for 0, HttpClientConfig for 1 to 3,
        // GlobalInterceptorConfig for 4, and ContentNegotiationConfig for any other value. A
        // mismatch fails at the cast with ClassCastException before the helper runs.
        switch (this.kind) {
            case 0:
                return AdDomainModuleKt.exemptSlotReason(this.scope, (AdSlot) arg);
            case 1:
                return KtorApiAutoConfigurationKt.installGlobalInterceptor(this.scope, (HttpClientConfig) arg);
            case 2:
                return KtorApiAutoConfigurationKt.installApiValidator(this.scope, (HttpClientConfig) arg);
            case 3:
                return KtorApiAutoConfigurationKt.installApiAuth(this.scope, (HttpClientConfig) arg);
            case 4:
                return KtorApiAutoConfigurationKt.configureGlobalInterceptor(this.scope, (GlobalInterceptorConfig) arg);
            default:
                return KtorAutoConfigurationKt.configureJsonContentNegotiation(this.scope, (ContentNegotiationConfig) arg);
        }
    }
}
