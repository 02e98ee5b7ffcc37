/*
 * Holds a danmaku repository but exposes no operations of its own.
 */
package com.yy.myuko.shared.domain.danmaku.usecase

import com.yy.myuko.shared.domain.danmaku.DanmakuRepository

class GetDanmakuServerConfigUseCase(
    private val repository: DanmakuRepository,
)
