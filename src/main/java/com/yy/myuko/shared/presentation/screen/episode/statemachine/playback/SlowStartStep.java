/*
 * Lists the slow-start recovery steps, each paired with a fixed lower-case string exposed through
 * getWire.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SlowStartStep {
    SwitchLine("switch_line"),
    ReResolveSameHost("reresolve_same_host"),
    ReResolveNewHost("reresolve_new_host");

    /**
     * Built once from values() in declaration order, so getEntries lists SwitchLine,
     * ReResolveSameHost, ReResolveNewHost in that order.
     */
    private static final EnumEntries<SlowStartStep> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String wire;

    SlowStartStep(String wire) {
        this.wire = wire;
    }

    public final String getWire() {
        return this.wire;
    }

    public static EnumEntries<SlowStartStep> getEntries() {
        return $ENTRIES;
    }
}
