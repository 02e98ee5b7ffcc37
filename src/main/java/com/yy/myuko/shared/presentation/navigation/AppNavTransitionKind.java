/*
 * Lists the three transition styles a navigation step can use, and exposes them as a cached
 * read-only entries list.
 */
package com.yy.myuko.shared.presentation.navigation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppNavTransitionKind {
    Default,
    Fade,
    None;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AppNavTransitionKind> getEntries() {
        return $ENTRIES;
    }
}
