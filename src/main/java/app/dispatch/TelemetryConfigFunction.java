/*
 * Applies telemetry tracing setup to a configuration receiver, either an HTTP client config or a
 * trace-header plugin config, depending on the branch fixed at construction. Both branches forward
 * the same trace-header settings and span collector with the receiver, so one instance pairs one
 * set of settings with one kind of receiver.
 */
package app.dispatch;

import com.yy.myuko.component.telemetry.TelemetryAutoConfigurationKt;
import com.yy.myuko.component.telemetry.TelemetryProperties;
import com.yy.myuko.component.telemetry.trace.TraceHeaderPluginConfig;
import com.yy.myuko.feature.telemetry.collector.trace.SpanCollector;

import io.ktor.client.HttpClientConfig;

import kotlin.jvm.functions.Function1;

/** Configuration callback for telemetry tracing; {@code branch} selects what is configured. */
public final class TelemetryConfigFunction implements Function1 {
    public final int branch;
    public final TelemetryProperties.TraceHeaderConfig traceConfig;
    public final SpanCollector collector;

    public TelemetryConfigFunction(TelemetryProperties.TraceHeaderConfig traceConfig, SpanCollector collector, int branch) {
        this.branch = branch;
        this.traceConfig = traceConfig;
        this.collector = collector;
    }

    @Override
    public final Object invoke(Object arg1) {
        // Branch 0 expects an HttpClientConfig, and any other value expects a
        // TraceHeaderPluginConfig; passing the wrong receiver throws ClassCastException at the
        // cast.
        switch (this.branch) {
            case 0:
                SpanCollector spanCollector = this.collector;
                HttpClientConfig $this$configureHttpClientTracing = (HttpClientConfig) arg1;
                return TelemetryAutoConfigurationKt.configureHttpClientTracing$lambda$1(this.traceConfig, spanCollector, $this$configureHttpClientTracing);
            default:
                SpanCollector pluginCollector = this.collector;
                TraceHeaderPluginConfig $this$configureTraceHeaderPlugin = (TraceHeaderPluginConfig) arg1;
                return TelemetryAutoConfigurationKt.configureTraceHeaderPlugin$lambda$2(this.traceConfig, pluginCollector, $this$configureTraceHeaderPlugin);
        }
    }
}
