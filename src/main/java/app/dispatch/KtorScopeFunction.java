/*
 * Wraps KtorProperties in a two-argument function taking a Koin Scope and ParametersHolder, the
 * shape Koin uses for definitions. From these it builds either the JSON setup or the HTTP client.
 */
package app.dispatch;

import com.yy.myuko.component.ktor.KtorAutoConfigurationKt;
import com.yy.myuko.component.ktor.KtorProperties;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class KtorScopeFunction implements Function2 {
    public final int caseIndex;
    public final KtorProperties properties;

    public KtorScopeFunction(KtorProperties properties, int i) {
        this.caseIndex = i;
        this.properties = properties;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Scope scope = (Scope) obj;
        ParametersHolder holder = (ParametersHolder) obj2;
        // Both casts run before the switch. Only 0 builds the JSON object; every other number
        // builds the HTTP client.
        switch (caseIndex) {
            case 0:
                return KtorAutoConfigurationKt.createJson(properties, scope, holder);
            default:
                return KtorAutoConfigurationKt.createHttpClient(properties, scope, holder);
        }
    }
}
