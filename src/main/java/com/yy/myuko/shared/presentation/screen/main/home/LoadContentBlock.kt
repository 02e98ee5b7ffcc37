/*
 * Runs one category-content load and turns its outcome into the next CategoryContentState. With no
 * existing content it loads the first screen in parts through the machine and may flag a missing
 * banner; otherwise it does a single load bounded by contentLoadTimeoutMillis. It reports a status
 * string and any partial result to the machine, waits out the minimum-visible delay, then returns
 * Loaded, a stale-keeping state or a failure state from machine.failLoad.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.main.home.mapper.toUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 加载分类内容：无已有内容时分块拉取首屏，否则带超时单次加载；上报加载结果后产出新状态。
 */
internal class LoadContentBlock(
    private val state: ChangeableState<CategoryContentState>,
    private val machine: CategoryContentStateMachine,
    private val existingContent: CategoryContentUiModel?,
    private val showFailureTip: Boolean,
) {

    companion object {
        /**
         * 正常首屏就绪：直接产出 Loaded，其余字段取默认值。
         */
        private fun createLoadedState(
            model: CategoryContentUiModel,
        ): CategoryContentState.Content.Loaded =
            CategoryContentState.Content.Loaded(
                model = model,
            )
    }

    suspend fun run(scope: CoroutineScope): ChangedState<CategoryContentState> {
        // Read before loading starts; when it returns true the minimum-visible delay below is
        // skipped.
        val skeletonAnimating = machine.consumeSkeletonCredit()
        // 无已有内容且骨架屏未在播放时，保证加载态的最短可见时长。
        val minVisibleJob = if (existingContent == null && !skeletonAnimating) {
            scope.launch { delay(CATEGORY_CONTENT_MIN_VISIBLE_DELAY_MS) }
        } else null
        var bannerMissing = false
        val contentResult = if (existingContent != null) {
            machine.loadOnce(machine.contentLoadTimeoutMillis)
        } else {
            val outcome = machine.loadFirstScreenByParts()
            bannerMissing = outcome.bannerMissing
            outcome.result
        }
        // Order matters: null (timeout) is checked before isLeft, and a Right with isCacheFallback
        // reports cache_fallback rather than ok.
        val contentStatus = when {
            contentResult == null -> "timeout"
            contentResult.isLeft() -> "failed"
            contentResult.getOrNull()?.isCacheFallback == true -> "cache_fallback"
            else -> "ok"
        }
        machine.onContentResponse(contentStatus)
        if (bannerMissing) machine.onContentPartial("banner_missing")
        // Joined only after reporting, so the reports are not delayed while the state change still
        // waits for the minimum delay.
        minVisibleJob?.join()
        val prev = existingContent

        when (contentResult) {
            is Either.Right -> {
                val contentData = contentResult.value
                // A missing banner forces shouldTruncateContent on the model.
                val model = contentData.toUiModel()
                    .let { if (bannerMissing) it.copy(shouldTruncateContent = true) else it }
                if (contentData.isCacheFallback) {
                    // A null from keepStaleFromCacheFallback falls through to the generic failure
                    // path at the end.
                    machine.keepStaleFromCacheFallback(state, prev, model, showFailureTip)?.let { return it }
                } else {
                    return state.override { createLoadedState(model = model) }
                }
            }
            is Either.Left -> {
                machine.failLoad(state, prev, contentResult.value, showFailureTip)?.let { return it }
            }
        }
        // 无结果或结果未产出新状态时回落到通用失败处理。
        return machine.failLoad(state, prev, null, showFailureTip)
    }
}
