/*
 * Offers a suspending refresh alongside a plain current() read, so a quality can be read without a
 * coroutine.
 */
package com.yy.myuko.shared.domain.playback;

import com.yy.myuko.shared.domain.playback.model.VideoQuality;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** 默认清晰度仓库（同步读取）。 */
public interface PlayerDefaultQualityRepository {
    Object refresh(Continuation<? super Unit> continuation);

    VideoQuality current();
}
