/*
 * Binds an AppLike instance into a Function1 used while Koin starts. kind 0 expects a KoinBootDSL
 * argument and runs AppLike.configureKoinDsl. Any other kind expects a KoinApplication and runs
 * AppLike.registerApplicationDefinition. Either way, invoke() returns what that AppLike method
 * returns.
 */
package app.dispatch;

import com.yy.myuko.app.tinker.AppLike;
import com.yy.myuko.component.koin.KoinBootDSL;

import kotlin.jvm.functions.Function1;

import org.koin.core.KoinApplication;

public final class AppLikeDeclarationLambda implements Function1 {
    // Selects which Koin setup step invoke() performs.
    public final int kind;

    public final AppLike appLike;

    public AppLikeDeclarationLambda(AppLike appLike, int kind) {
        this.kind = kind;
        this.appLike = appLike;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        switch (this.kind) {
            case 0:
                return AppLike.configureKoinDsl(this.appLike, (KoinBootDSL) argument);
            default:
                return AppLike.registerApplicationDefinition(this.appLike, (KoinApplication) argument);
        }
    }
}
