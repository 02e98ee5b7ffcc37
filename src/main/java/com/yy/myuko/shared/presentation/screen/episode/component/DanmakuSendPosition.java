/*
 * Three send positions, each with a display label fixed at construction. getEntries exposes all
 * constants in declaration order, through a list built once from values().
 */
package com.yy.myuko.shared.presentation.screen.episode.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 弹幕发送位置，label 为展示文案。
 */
public enum DanmakuSendPosition {
    Scroll("滚动"),
    Top("置顶"),
    Bottom("置底");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;

    DanmakuSendPosition(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    public static EnumEntries<DanmakuSendPosition> getEntries() {
        return $ENTRIES;
    }
}
