package com.yy.myuko.feature.videoplayer.ui.gesture

import kotlin.ranges.ClosedRange

/** A level that a vertical swipe changes, such as the volume or the screen brightness. */
interface LevelController {
    var level: Float
    val range: ClosedRange<Float>
}

/** Used where the platform gives no controller: the level stays at 0 and writes are dropped. */
object NoOpLevelController : LevelController {
    override var level: Float
        get() = 0f
        set(@Suppress("UNUSED_PARAMETER") value) = Unit

    override val range: ClosedRange<Float> = 0f..1f
}
