/*
 * Supplies Koin definition lambdas that receive a Scope and a ParametersHolder and build telemetry
 * components from one captured TelemetryProperties. Kind 0 yields the telemetry exporter, and any
 * other kind yields the trace header plugin.
 */
package app.dispatch;

import com.yy.myuko.component.telemetry.TelemetryAutoConfigurationKt;
import com.yy.myuko.component.telemetry.TelemetryProperties;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class KoinScopeFunction implements Function2 {
    public final int kind;
    public final TelemetryProperties properties;

    public KoinScopeFunction(TelemetryProperties telemetryProperties, int kind) {
        this.kind = kind;
        this.properties = telemetryProperties;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both branches forward the same properties instance, so objects made by either lambda see
        // that configuration. The scope and parameters pass through from Koin unchanged.
        switch (this.kind) {
            case 0: {
                Scope scope = (Scope) p1;
                ParametersHolder parametersHolder = (ParametersHolder) p2;
                return TelemetryAutoConfigurationKt.createTelemetryExporter(this.properties, scope, parametersHolder);
            }
            default: {
                Scope scope = (Scope) p1;
                ParametersHolder parametersHolder = (ParametersHolder) p2;
                return TelemetryAutoConfigurationKt.createTraceHeaderPlugin(this.properties, scope, parametersHolder);
            }
        }
    }
}
