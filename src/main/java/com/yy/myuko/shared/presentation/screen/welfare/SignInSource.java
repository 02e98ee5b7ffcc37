/*
 * Names the two places a sign-in can start from, a dialog or a page, with getEntries returning the
 * cached constant list.
 */
package com.yy.myuko.shared.presentation.screen.welfare;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum SignInSource {
    Dialog,
    Page;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SignInSource> getEntries() {
        return $ENTRIES;
    }
}
