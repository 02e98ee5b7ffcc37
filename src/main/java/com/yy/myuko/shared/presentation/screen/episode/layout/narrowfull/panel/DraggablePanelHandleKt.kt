/*
 * Draws a full-width 44 dp strip with a small rounded bar in its centre, and turns vertical
 * movement of a single pointer on that strip into drag callbacks. The pointer loop reads events in
 * the Initial pass and keeps three variables that live across gestures and are reset on each
 * Press. Movement is summed until it passes the touch slop. Then onDrag gets that whole sum once,
 * and afterwards gets each new vertical delta. On release, onDragEnd gets the total offset since
 * the press.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.unit.dp
import kotlin.math.abs

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

@Composable
public fun DraggablePanelHandle(
  onDrag: (Float) -> Unit,
  onDragEnd: (Float) -> Unit,
  modifier: Modifier = Modifier,
): Unit {
  Box(
    modifier = modifier
      .fillMaxWidth()
      .height(44.dp)
      .pointerInput(Unit) {
          // Sum of vertical movement in pixels since the last Press, including movement before the
          // slop was crossed; this is the value passed to onDragEnd.
          var accumulatedDrag = 0.0f
          // Set only by moves that arrive after the slop was crossed, and decides whether the
          // release is consumed.
          var draggedMidDrag = false
          // Becomes true once the slop is crossed; from then on each move forwards its own delta
          // instead of the sum.
          var draggedOverflow = false
          awaitPointerEventScope {
              while (true) {
                  val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                  val changes = event.changes
                  // Events with more than one pointer change are skipped entirely, so a second
                  // finger stops both callbacks until it lifts.
                  if (changes.size == 1) {
                      val change = changes[0]
                      // Skips changes that an earlier handler has already consumed.
                      if (!change.isConsumed) {
                          val draggedY = change.positionChange().y
                          when (event.type) {
                              PointerEventType.Press -> {
                                  accumulatedDrag = 0.0f
                                  draggedOverflow = false
                                  draggedMidDrag = false
                              }
                              PointerEventType.Move -> {
                                  if (!draggedOverflow) {
                                      accumulatedDrag += draggedY
                                      // Start dragging only once the movement passes the touch slop
                                      if (abs(accumulatedDrag) > viewConfiguration.touchSlop) {
                                          // With a touch slop of 8 px, moves of 5 and then 4 give
                                          // a sum of 9, so onDrag(9) fires once; a later move of 3
                                          // gives onDrag(3), and the release passes 12.
                                          onDrag(accumulatedDrag)
                                          draggedOverflow = true
                                      }
                                  } else {
                                      accumulatedDrag += draggedY
                                      onDrag(draggedY)
                                      draggedMidDrag = true
                                  }
                                  // Moves are consumed even while still under the slop, so
                                  // handlers after this one see them as consumed.
                                  change.consume()
                              }
                              PointerEventType.Release -> {
                                  // A press that never crossed the slop, such as a tap, ends
                                  // without calling onDragEnd.
                                  if (draggedOverflow) {
                                      onDragEnd(accumulatedDrag)
                                  }
                                  if (draggedMidDrag) {
                                      // The release is consumed only if at least one move came
                                      // after the slop crossing.
                                      currentEvent.changes.forEach { pointerChange ->
                                          pointerChange.consume()
                                      }
                                  }
                              }
                          }
                      }
                  }
              }
          }
      },
    contentAlignment = Alignment.Center,
  ) {
    // A 39 by 4 dp bar clipped to a circle shape and filled with the theme's componentBorder
    // colour.
    Box(
      modifier = Modifier
        .width(39.dp)
        .height(4.dp)
        .clip(CircleShape)
        .background(MyukoTheme.colorScheme.componentBorder),
    )
  }
}
