/*
 * Removes every danmaku by one author in two passes. Ids are collected from the current snapshot
 * and each is sent to the host as its own removal effect, then the state list is filtered with the
 * same author test.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 处理 [DanmakuAction.RemoveDanmakuByAuthor] —— 从全局 [DanmakuState.danmakuList]
 * 以及当前所有正在飞行的弹幕项中移除给定作者的全部弹幕。
 */
internal class DanmakuRemoveByAuthorReducer(
    private val machine: DanmakuStateMachine
) {
    suspend fun ChangeableState<DanmakuState>.invoke(
        action: DanmakuAction.RemoveDanmakuByAuthor
    ): ChangedState<DanmakuState> {
        // Only items present in danmakuList produce a removal effect, so a host item missing from
        // the list is not removed.
        val removedIds = snapshot.danmakuList
            .asSequence()
            .filter { it.authorId == action.authorId }
            .map { it.id }
            .toList()
        removedIds.forEach { machine.onEffect(DanmakuEffect.RemoveDanmakuFromHost(it)) }

        return mutate {
            copy(danmakuList = danmakuList.filterNot { it.authorId == action.authorId })
        }
    }
}
