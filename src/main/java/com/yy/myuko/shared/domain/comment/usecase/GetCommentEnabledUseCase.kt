/*
 * Reads from the repository config whether comments are enabled, and treats every failure, whether
 * returned or thrown, as enabled.
 */
package com.yy.myuko.shared.domain.comment.usecase

import com.yy.myuko.shared.domain.comment.repository.CommentRepository
import java.util.concurrent.CancellationException

/**
 * 获取评论功能开关
 *
 * 封装评论功能开关的获取逻辑，统一处理启用判断。
 * 获取失败时默认启用。
 */
class GetCommentEnabledUseCase(private val repository: CommentRepository) {

    /**
     * 获取评论功能开关状态
     *
     * 获取评论配置，如果获取失败则返回默认值 true
     *
     * @return true-启用评论，false-禁用评论
     */
    suspend operator fun invoke(): Boolean {
        return try {
            repository.getCommentConfig().fold(
                ifLeft = { true },
                ifRight = { it.enabled }
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; otherwise the catch-all below
            // would swallow it.
            throw e
        } catch (_: Throwable) {
            true
        }
    }
}
