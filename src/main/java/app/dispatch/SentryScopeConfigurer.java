/*
 * Produces Sentry scope callbacks that carry an exporter and a TraceData, so an API that wants a
 * one-argument scope function can still reach both values. invoke casts its argument to the
 * multiplatform Scope and passes it, with the stored pair, to applyTraceTags for kind 0 or to
 * applyTraceContext for any other kind.
 */
package app.dispatch;

import com.yy.myuko.feature.telemetry.exporter.SentryTelemetryExporter;
import com.yy.myuko.feature.telemetry.model.TraceData;

import io.sentry.kotlin.multiplatform.Scope;

import kotlin.jvm.functions.Function1;

/**
 * 用 TraceData 配置 Sentry Scope 的回调（{@link #invoke} 一元），按 {@code kind} 转发。
 */
public final class SentryScopeConfigurer implements Function1 {
    public final int kind;
    public final SentryTelemetryExporter exporter;
    public final TraceData data;

    public SentryScopeConfigurer(SentryTelemetryExporter exporter, TraceData data, int kind) {
        this.exporter = exporter;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope) {
        // A non-Scope argument throws ClassCastException here. Because data is final, each
        // instance always applies the same trace.
        switch (kind) {
            case 0:
                return SentryTelemetryExporter.applyTraceTags(exporter, data, (Scope) scope);
            case 1:
            default:
                return SentryTelemetryExporter.applyTraceContext(exporter, data, (Scope) scope);
        }
    }
}
