/*
 * Names the two regions of the immersive home layout, the header and the body.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum HomeImmersiveSlot {
    Header,
    Body;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HomeImmersiveSlot> getEntries() {
        return $ENTRIES;
    }
}
