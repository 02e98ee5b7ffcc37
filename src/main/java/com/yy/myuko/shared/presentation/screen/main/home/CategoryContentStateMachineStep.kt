/*
 * Handles each CategoryContentState emitted for the selected child category inside a FlowRedux
 * state machine and folds it into HomeState.categoryContents. The child id is read from a shared
 * Ref on every call, so the caller's later writes take effect on the next emission. One-time
 * first-render logging runs first. First-screen marking, image prewarming and stale notification
 * run only when the content differs from what is stored.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

import kotlin.jvm.internal.Ref

/**
 * 分类内容状态机收到当前子分类内容时的处理：首次 Loaded 时记录首屏打点；
 * 内容有变化时标记首屏内容、预热首屏图片，刷新新近失败时通知重连补刷；最后写回 [HomeState]。
 */
internal class CategoryContentStateMachineStep(
    private val viewModel: HomeViewModel,
    private val childCategoryId: Ref.ObjectRef<String?>,
) {
    suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        action: CategoryContentState,
    ): ChangedState<HomeState> {
        // With no child category selected yet, the emission is dropped without touching state.
        val childId = childCategoryId.element ?: return state.noChange()
        if (!viewModel.firstContentRenderLogged) {
            val nowLoaded = action as? CategoryContentState.Content.Loaded
            if (nowLoaded != null) {
                viewModel.firstContentRenderLogged = true
                viewModel.logger.d {
                    "首屏打点｜第一屏真实内容渲染完成(当前分类内容 Loaded) +${viewModel.firstScreenElapsedMs()}ms"
                }
            }
        }
        val prev = state.snapshot.categoryContents[childId]
        if (prev != action) {
            viewModel.markFirstScreenContent(childId, action)
            viewModel.prewarmFirstScreenImagesOnCacheHit(childId, action)
            if (action is CategoryContentState.Content.Loaded) {
                // 仅在刷新由成功转为失败时通知一次
                if (action.refreshFailed && (prev as? CategoryContentState.Content.Loaded)?.refreshFailed != true) {
                    viewModel.reconnectRefresh.onStaleMarked()
                }
            }
        }
        return state.mutate { putCategoryContent(childId, action) }
    }

    companion object {
        /**
         * 内容未变化时返回原状态（同一引用，不触发重组），否则写入该子分类的内容。
         */
        private fun HomeState.putCategoryContent(
            id: String,
            content: CategoryContentState,
        ): HomeState {
            if (categoryContents[id] == content) return this
            return copy(categoryContents = categoryContents + (id to content))
        }
    }
}
