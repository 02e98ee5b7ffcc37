/*
 * A stateless singleton session whose event stream holds one Repopulate event with an empty list
 * and 0L.
 */
package com.yy.myuko.feature.danmaku.api;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * 永不弹幕的空实现。
 */
final class EmptyDanmakuSession implements DanmakuSession {

    public static final EmptyDanmakuSession INSTANCE = new EmptyDanmakuSession();

    private EmptyDanmakuSession() {}

    @Override
    public Flow<DanmakuEvent> getEvents() {
        // Each call builds a new one-element flow.
        return FlowKt.flowOf(new DanmakuEvent.Repopulate(CollectionsKt.emptyList(), 0L));
    }
}
