package com.yy.myuko.shared.presentation.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos

/**
 * A stage that starts at [initialStage] and rises by one each frame until [targetStage], so a page
 * can compose its parts over several frames. With [immediate] it jumps to [targetStage] at once.
 * A new [key] starts again from [initialStage].
 */
@Composable
fun rememberFrameStageState(
    key: Any?,
    initialStage: Int,
    targetStage: Int,
    immediate: Boolean,
): MutableIntState {
    val stage = remember(key) { mutableIntStateOf(if (immediate) targetStage else initialStage) }
    LaunchedEffect(key, targetStage, immediate) {
        if (immediate) {
            stage.intValue = targetStage
        } else {
            while (stage.intValue < targetStage) {
                withFrameNanos { }
                stage.intValue += 1
            }
        }
    }
    return stage
}
