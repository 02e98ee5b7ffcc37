/*
 * Process-wide holder for a shared oaidResult deferred value and a single DeviceIdResolver created
 * when the class loads.
 */
package com.yy.myuko.feature.deviceinfo;

import kotlinx.coroutines.CompletableDeferred;

/**
 * 设备标识状态管理Object
 *
 */
final class DeviceIdentifierState {
    /**
     * Null until setOaidResult runs; volatile so a value set on one thread is seen by readers on
     * others.
     */
    private static volatile CompletableDeferred<String> oaidResult;
    public static final DeviceIdentifierState INSTANCE = new DeviceIdentifierState();
    private static final DeviceIdResolver resolver = new DeviceIdResolver();

    private DeviceIdentifierState() {}

    public final CompletableDeferred<String> getOaidResult() {
        return oaidResult;
    }

    public final DeviceIdResolver getResolver() {
        return resolver;
    }

    public final void setOaidResult(CompletableDeferred<String> oaidResult) {
        DeviceIdentifierState.oaidResult = oaidResult;
    }
}
