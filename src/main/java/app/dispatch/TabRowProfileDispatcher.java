/*
 * Feeds one of two Composable content functions from a single Function2. Each constructor captures
 * the full parameter set of one target and fixes the selector itself. invoke then appends the
 * Composer and Integer it receives. The slot fields hold different types for the two targets, so
 * only the selector set by the chosen constructor says how they must be cast.
 */
package app.dispatch;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;
import com.yy.myuko.shared.presentation.widget.FixedTabRowKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.ranges.IntRange;

/**
 * Tab row and profile edit Composable dispatchers.
 *
 * Selector values:
 *   0 — FixedTabRowKt.fixedTabRowContent
 *   1 — ProfileEditScreenKt.profileEditPickerContent
 */
public final class TabRowProfileDispatcher implements Function2 {

    /**
     * Set to 0 or 1 by the constructors and never supplied by the caller; any value other than 0
     * takes the profile-edit branch.
     */
    public final int selector;
    public final int bridge;
    public final Function1 onSelect;
    public final List items;
    /**
     * The three slots are typed Object because selector 0 stores a Modifier, a PaddingValues and a
     * Function4 in them, while selector 1 stores two ArrayLists and an IntRange.
     */
    public final Object firstSlot;
    public final Object secondSlot;
    public final Object thirdSlot;
    /**
     * Declared as the general Function so it can hold a Function2 for selector 0 and a Function0
     * for selector 1; invoke casts it back per case.
     */
    public final Function callback;
    public final int columnCount;
    public final int rowCount;

    public TabRowProfileDispatcher(int bridge, Function1 onSelect, List items, Modifier firstSlot,
                                   PaddingValues secondSlot, Function4 thirdSlot, Function2 callback,
                                   int columnCount, int rowCount) {
        this.selector = 0;
        this.bridge = bridge;
        this.onSelect = onSelect;
        this.items = items;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.thirdSlot = thirdSlot;
        this.callback = callback;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
    }

    /**
     * The parameter order differs from both the first constructor and the field order. Each value
     * is assigned by name, so the default branch still passes them in the order
     * profileEditPickerContent takes.
     */
    public TabRowProfileDispatcher(ArrayList items, ArrayList firstSlot, ArrayList secondSlot,
                                   int bridge, int columnCount, int rowCount, IntRange thirdSlot,
                                   Function1 onSelect, Function0 callback) {
        this.selector = 1;
        this.items = items;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.bridge = bridge;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.thirdSlot = thirdSlot;
        this.onSelect = onSelect;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (selector) {
            case 0: {
                return FixedTabRowKt.fixedTabRowContent(
                    bridge, onSelect, items,
                    (Modifier) firstSlot,
                    (PaddingValues) secondSlot,
                    (Function4) thirdSlot,
                    (Function2) callback,
                    columnCount, rowCount,
                    (Composer) p1, (Integer) p2);
            }
            default: {
                return ProfileEditScreenKt.profileEditPickerContent(
                    (ArrayList) items,
                    (ArrayList) firstSlot,
                    (ArrayList) secondSlot,
                    bridge,
                    columnCount, rowCount,
                    (IntRange) thirdSlot,
                    onSelect,
                    (Function0) callback,
                    (Composer) p1, (Integer) p2);
            }
        }
    }
}
