/*
 * Two constants name the events, network recovery and the app returning to the foreground, that
 * start a queue drain.
 */
package com.yy.myuko.shared.domain.playhistory.usecase;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 待上报队列的 drain 触发源。
 */
public enum PendingSyncTrigger {
    NetworkRecovered,
    Foreground;

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PendingSyncTrigger> getEntries() {
        return $ENTRIES;
    }
}
