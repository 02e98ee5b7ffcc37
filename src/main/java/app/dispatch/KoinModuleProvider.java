/*
 * Supplies Koin dependency definitions as no-argument Kotlin functions. Each instance keeps a Koin
 * Scope and a final index. Invoke passes that scope to one of twenty static factory helpers spread
 * across the ad, auth, cast, API, platform and ad-routing module files, plus one helper on Scope
 * itself. The scope is fixed at construction, so every call hands the helper the same scope.
 */
package app.dispatch;

import com.yy.myuko.api.KtorApiAutoConfigurationKt;
import com.yy.myuko.application.di.PlatformModules_androidKt;
import com.yy.myuko.shared.data.ad.di.AdDataModuleKt;
import com.yy.myuko.shared.data.advertising.RuntimeRoutingAdClientKt;
import com.yy.myuko.shared.data.auth.di.AuthDataModuleKt;
import com.yy.myuko.shared.data.cast.di.CastDataModuleKt;
import com.yy.myuko.shared.domain.ad.di.AdDomainModuleKt;

import kotlin.jvm.functions.Function0;

import org.koin.core.scope.Scope;

public final class KoinModuleProvider implements Function0 {
    // Selects which definition this instance forwards to.
    public final int classId;
    /**
     * Nothing here caches a result: each invoke runs the selected helper again with this scope.
     */
    public final Scope scope;

    public KoinModuleProvider(Scope scope, int i) {
        this.classId = i;
        this.scope = scope;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Indices 0 to 18 each map to one module helper. Any other value, including out-of-range
        // ones, reaches Scope.a on the scope itself rather than a module helper.
        switch (this.classId) {
            case 0:
                return AdDataModuleKt.c(this.scope);
            case 1:
                return AdDataModuleKt.k(this.scope);
            case 2:
                return AdDataModuleKt.i(this.scope);
            case 3:
                return AdDataModuleKt.a(this.scope);
            case 4:
                return AdDomainModuleKt.i(this.scope);
            case 5:
                return AuthDataModuleKt.d(this.scope);
            case 6:
                return AuthDataModuleKt.c(this.scope);
            case 7:
                return CastDataModuleKt.c(this.scope);
            case 8:
                return KtorApiAutoConfigurationKt.w(this.scope);
            case 9:
                return KtorApiAutoConfigurationKt.Q(this.scope);
            case 10:
                return PlatformModules_androidKt.p(this.scope);
            case 11:
                return PlatformModules_androidKt.s(this.scope);
            case 12:
                return PlatformModules_androidKt.q(this.scope);
            case 13:
                return PlatformModules_androidKt.w(this.scope);
            case 14:
                return PlatformModules_androidKt.m(this.scope);
            case 15:
                return PlatformModules_androidKt.r(this.scope);
            case 16:
                return PlatformModules_androidKt.b(this.scope);
            case 17:
                return PlatformModules_androidKt.h(this.scope);
            case 18:
                return RuntimeRoutingAdClientKt.h(this.scope);
            default:
                return Scope.a(this.scope);
        }
    }
}
