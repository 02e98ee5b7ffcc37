package com.yy.myuko.shared.presentation.screen.main.me;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Feature flag for the scan entry point on the Me page; hard-coded off.
 */
@StabilityInferred(parameters = 1)
public final class ScanEntrySwitch {
    /**
     * A private constructor makes this the only instance.
     */
    public static final ScanEntrySwitch INSTANCE = new ScanEntrySwitch();

    /**
     * A constant false, so getEnabled always returns false.
     */
    private static final boolean ENABLED = false;

    private ScanEntrySwitch() {
    }

    public final boolean getEnabled() {
        return ENABLED;
    }
}
