package com.yy.myuko.feature.danmaku.api;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.time.Duration;

import kotlinx.coroutines.flow.Flow;

/**
 * 弹幕集合接口，根据播放位置、播放速度与关键词创建 [DanmakuSession]。
 */
public interface DanmakuCollection {

    /**
     *
     * @param currentPosition 播放位置流
     * @param currentSpeed 播放速度
     * @param keywords 关键词列表流
     */
    DanmakuSession at(Flow<Duration> currentPosition,
                      Function0<Float> currentSpeed,
                      Flow<? extends List<String>> keywords);
}
