/*
 * Routes a complete-task action: watch-ad tasks take the view model's ad completion path, and
 * every other task type takes the normal one.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.welfare.model.TaskType

class CompleteTaskHandler(
  private val action: WelfareAction.CompleteTask,
  private val viewModel: WelfareViewModel,
) {
  suspend fun run() {
    if (action.task.taskType == TaskType.WatchAd) {
      viewModel.completeWatchAdTask(action.task)
    } else {
      viewModel.completeNormalTask(action)
    }
  }
}
