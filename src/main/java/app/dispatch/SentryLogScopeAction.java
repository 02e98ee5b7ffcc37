/*
 * Builds a scope callback that carries a Sentry log level, the telemetry exporter and one log
 * record. When a Scope is passed in, all four reach a SentryTelemetryExporter function together.
 * Kind 0 selects applyLogToScope and any other kind selects applyLogDataToScope.
 */
package app.dispatch;

import kotlin.jvm.functions.Function1;

// Scope lambda that hands a log entry to the Sentry exporter; kind picks the exporter function.
public final class SentryLogScopeAction implements Function1 {
    public final int kind;
    public final io.sentry.kotlin.multiplatform.SentryLevel level;
    public final com.yy.myuko.feature.telemetry.exporter.SentryTelemetryExporter exporter;
    public final com.yy.myuko.feature.telemetry.model.LogData data;

    public SentryLogScopeAction(io.sentry.kotlin.multiplatform.SentryLevel level, com.yy.myuko.feature.telemetry.exporter.SentryTelemetryExporter exporter, com.yy.myuko.feature.telemetry.model.LogData data, int kind) {
        this.kind = kind;
        this.level = level;
        this.exporter = exporter;
        this.data = data;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0: {
                com.yy.myuko.feature.telemetry.model.LogData data = this.data;
                // A non-Scope argument throws a ClassCastException. The target receives level,
                // exporter, data and scope in that order.
                io.sentry.kotlin.multiplatform.Scope scope = (io.sentry.kotlin.multiplatform.Scope) p1;
                return com.yy.myuko.feature.telemetry.exporter.SentryTelemetryExporter.applyLogToScope(level, exporter, data, scope);
            }
            default: {
                com.yy.myuko.feature.telemetry.model.LogData data = this.data;
                io.sentry.kotlin.multiplatform.Scope scope = (io.sentry.kotlin.multiplatform.Scope) p1;
                return com.yy.myuko.feature.telemetry.exporter.SentryTelemetryExporter.applyLogDataToScope(level, exporter, data, scope);
            }
        }
    }
}
