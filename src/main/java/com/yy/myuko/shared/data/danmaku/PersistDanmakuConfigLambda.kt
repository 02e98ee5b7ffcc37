/*
 * Performs one config store update with the given transform and returns the stored result's
 * server-value map, which the update step writes into a shared reference read here only after
 * updateData returns.
 */
package com.yy.myuko.shared.data.danmaku

import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfig
import kotlin.jvm.internal.Ref

internal class PersistDanmakuConfigLambda(
    private val repository: DanmakuRepositoryImpl,
    private val transform: (DanmakuConfig) -> DanmakuConfig,
    private val ownerKey: String,
) {
    suspend operator fun invoke(): Map<String, String> {
        // Starts empty, so an empty map comes back if the update step never assigns it.
        val rootObjectRef = Ref.ObjectRef<Map<String, String>>().apply {
            element = emptyMap<String, String>()
        }
        val updateLambda = DanmakuConfigUpdateLambda(
            transform = transform,
            ownerKey = ownerKey,
            persistedServerValues = rootObjectRef,
        )
        repository.configDataStore.updateData { preferences -> updateLambda(preferences) }
        return rootObjectRef.element
    }
}
