/*
 * Takes a Boolean and stores it for a captured key in a SnapshotStateMap through one of two
 * helpers. No mode is passed in; the order of the constructor arguments decides which helper runs.
 */
package app.dispatch;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

import kotlin.jvm.functions.Function1;

// Stores a boolean for a key in the layout's state map; the constructor used picks the mode.
public final class NarrowFullLayoutDispatcher implements Function1 {
    public final SnapshotStateMap map;
    public final String key;
    public final int mode;

    /**
     * Map first and key second gives mode 1, which calls updateFlagForEntry.
     */
    public NarrowFullLayoutDispatcher(SnapshotStateMap map, String key) {
        this.map = map;
        this.key = key;
        this.mode = 1;
    }

    /**
     * Key first and map second gives mode 0, which calls updateFlagForKey. Swapping the arguments
     * at a call site therefore changes behaviour.
     */
    public NarrowFullLayoutDispatcher(String key, SnapshotStateMap map) {
        this.key = key;
        this.map = map;
        this.mode = 0;
    }

    @Override
    public Object invoke(Object p1) {
        switch (mode) {
            case 0:
                // p1 is unboxed with booleanValue, so it must be a non-null Boolean.
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt.updateFlagForKey(map, key, ((Boolean) p1).booleanValue());
            default:
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt.updateFlagForEntry(map, key, ((Boolean) p1).booleanValue());
        }
    }
}
