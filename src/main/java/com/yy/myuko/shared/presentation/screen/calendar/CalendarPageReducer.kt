/*
 * Forwards each page result, together with the changeable calendar state, to the model's
 * reduceNextPage and returns its state change unaltered.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

private class CalendarPageReducer(
    private val model: CalendarViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<CalendarState>,
        result: CalendarPaginationResult,
    ): ChangedState<CalendarState> = model.reduceNextPage(state, result)
}
