/*
 * Lets the bridge stand in for the suspend render callback that the use case expects on its full,
 * unprepared path.
 */
package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.shared.domain.ad.AdConfig
import com.yy.myuko.shared.domain.ad.SdkOutcome

/**
 * 无预备会话结果时传给 [com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase.invoke] 的 render 闭包,
 * 转发到 [SdkRenderBridge.requestRender]。
 */
internal class RenderRequest(private val bridge: SdkRenderBridge) : suspend (AdConfig) -> SdkOutcome {
    /**
     * Each config goes to the bridge, and its outcome is returned as is.
     */
    override suspend fun invoke(config: AdConfig): SdkOutcome = bridge.requestRender(config)
}
