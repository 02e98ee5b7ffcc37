/*
 * Wraps a Koin container in a zero-argument function so a dependency is resolved only when
 * invoked. Each call passes the captured Koin reference to one of four static getters chosen by
 * kind, so lookups see the container as it is at invoke time rather than at construction.
 */
package app.dispatch;

import com.yy.myuko.api.KtorApiAutoConfigurationKt;
import com.yy.myuko.application.risk.RenderProofIdentityKt;
import com.yy.myuko.business.skins.di.SkinsModuleKt;

import kotlin.jvm.functions.Function0;

import org.koin.core.Koin;

/**
 * Lambda resolving a dependency from a {@link Koin} instance; {@code kind} selects the body.
 */
public final class KoinModuleLambda implements Function0 {

    public final int kind;
    public final Koin koin;

    public KoinModuleLambda(Koin koin, int kind) {
        this.kind = kind;
        this.koin = koin;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:  return KtorApiAutoConfigurationKt.getRootHttpClient(koin);
            case 1:  return KtorApiAutoConfigurationKt.getBootstrapHandoffSink(koin);
            case 2:  return RenderProofIdentityKt.deviceFpSourceFrom(koin);
            // Kind 3 and any unlisted value reach getImageLoaderHttpClient.
            default: return SkinsModuleKt.getImageLoaderHttpClient(koin);
        }
    }
}
