package com.yy.myuko.shared.presentation.screen.search.component

import com.yy.myuko.shared.data.behavior.BehaviorTracker

/** A search card's event: the [source] list is the event's scene, [duration] its time on screen. */
internal fun BehaviorTracker.track(
    eventType: String,
    videoId: String?,
    duration: Long? = null,
    source: String,
) = track(eventType = eventType, videoId = videoId, durationMs = duration?.toInt(), sceneId = source)
