package com.yy.myuko.core.system

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * 基于外部协程上下文构建的后台 CoroutineScope 实现。
 *
 * 它创建一个以外部 Context 中的 Job 为父的新 SupervisorJob，
 * 并复用外部 Context 中的其他元素（如 Dispatcher / Name 等）。
 */
internal class SimpleBackgroundScope(
    parentCoroutineContext: CoroutineContext,
) : HasBackgroundScope {

    /**
     * The new SupervisorJob replaces the outer Job, so one failing child does not cancel its
     * siblings, while cancelling the outer Job still cancels this scope. With no Job in the
     * context, the scope has no parent.
     */
    override val backgroundScope: CoroutineScope = CoroutineScope(
        parentCoroutineContext +
            SupervisorJob(parent = parentCoroutineContext[Job]),
    )
}
