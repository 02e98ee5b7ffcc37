/*
 * Lists two tabs, each carrying a fixed Chinese display title returned by getTitle; getEntries
 * returns them in declaration order, WatchAd then Exchange.
 */
package com.yy.myuko.shared.presentation.component.exchange;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VipUnlockTab {

    WatchAd("观看广告"),
    Exchange("兑换会员");

    private final String title;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    VipUnlockTab(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public static EnumEntries<VipUnlockTab> getEntries() {
        return $ENTRIES;
    }
}
