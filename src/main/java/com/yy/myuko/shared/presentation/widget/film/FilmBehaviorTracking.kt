package com.yy.myuko.shared.presentation.widget.film

import com.yy.myuko.shared.data.behavior.BehaviorTracker

/** The app's behavior tracker as a list hands it to its cards; null where Koin has none. */
class FilmBehaviorTrackerRef(val tracker: BehaviorTracker?)

/** An exposure event on the behavior tracker: the film is the video, the dwell its duration. */
fun BehaviorTracker.track(eventType: String, filmId: String, index: Int? = null, scene: String) =
    track(eventType, videoId = filmId, durationMs = index, sceneId = scene)
