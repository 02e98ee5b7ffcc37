/*
 * The reward overlay and the settled-page check in the form the welfare screen calls them.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.runtime.Composable
import com.yy.myuko.shared.presentation.widget.RewardOverlayState

/** The reward overlay; each follow-up message of a card that finished its exit goes to [onFollowUpMessage]. */
@Composable
fun RewardOverlay(state: RewardOverlayState, onFollowUpMessage: (String) -> Unit) =
    com.yy.myuko.shared.presentation.widget.RewardOverlay(state = state, onExitFinished = onFollowUpMessage)

/** Whether the first screen has settled, so its skeleton can go. */
fun WelfareState.isFirstScreenSettled(): Boolean = isFirstScreenSettled
