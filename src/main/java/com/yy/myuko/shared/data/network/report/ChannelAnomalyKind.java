/*
 * Enumerates five channel anomaly kinds. Each is bound at construction to one TelemetryPoint, so a
 * reported anomaly maps directly to the event it is logged under.
 */
package com.yy.myuko.shared.data.network.report;

import com.yy.myuko.shared.data.behavior.catalog.TelemetryPoint;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 通道异常类型及其对应的遥测点。
 */
public enum ChannelAnomalyKind {
    TIMEOUT(TelemetryPoint.DIAGNOSTIC_CHANNEL_TIMEOUT),
    DISCONNECT(TelemetryPoint.DIAGNOSTIC_CHANNEL_DISCONNECT),
    ALL_DOWN(TelemetryPoint.DIAGNOSTIC_CHANNEL_ALL_DOWN),
    RECOVERED(TelemetryPoint.DIAGNOSTIC_CHANNEL_RECOVERED),
    BOOTSTRAP_L7_HANDOFF(TelemetryPoint.DIAGNOSTIC_BOOTSTRAP_L7_HANDOFF);

    /**
     * Built once from values() so that getEntries returns the same immutable list on every call
     * instead of a fresh array copy.
     */
    private static final EnumEntries<ChannelAnomalyKind> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final TelemetryPoint point;

    ChannelAnomalyKind(TelemetryPoint point) {
        this.point = point;
    }

    public final TelemetryPoint getPoint() {
        return point;
    }

    public static EnumEntries<ChannelAnomalyKind> getEntries() {
        return $ENTRIES;
    }
}
