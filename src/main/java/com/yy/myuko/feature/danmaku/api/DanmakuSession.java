/*
 * Defines a source that exposes danmaku as a stream of events.
 */
package com.yy.myuko.feature.danmaku.api;

import kotlinx.coroutines.flow.Flow;

public interface DanmakuSession {
    /**
     * 弹幕事件流。
     * @return 弹幕的事件流
     */
    Flow<DanmakuEvent> getEvents();
}
