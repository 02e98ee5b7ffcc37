/*
 * Wires the attestation data layer: the API singleton is built from optional network and session
 * dependencies, and the coordinator is built from that API plus the integrity inspector and device
 * provider. IntegrityInspector is defined in the platform module, so that module must be loaded
 * too for the coordinator to resolve.
 */
package com.yy.myuko.shared.data.security.integrity.di

import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.security.integrity.IntegrityInspector
import com.yy.myuko.shared.data.security.integrity.SecurityAttestApi
import com.yy.myuko.shared.data.security.integrity.SecurityAttestCoordinator
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Security / 完整性 attest 数据层 Koin 模块 ——
 *
 * 提供 DI：
 *  - [SecurityAttestApi]
 *  - [SecurityAttestCoordinator]
 *
 * 两者均为单例 + lazy 实例化，首次获取时才创建。
 *
 * 依赖：
 *  - [SecurityAttestApi] 可选依赖 `SemanticInvoker` 与 `AuthSessionManager`（`getOrNull`）
 *  - [SecurityAttestCoordinator] 需要 `SecurityAttestApi` + `IntegrityInspector` + `DeviceProvider`
 */
val SecurityAttestModule: Module = module {
    single<SecurityAttestApi> {
        SecurityAttestApi(
            rdicInvoker = getOrNull<SemanticInvoker>(),
            authSessionManager = getOrNull<AuthSessionManager>(),
        )
    }
    // Uses get rather than getOrNull, so resolution fails if any of the three is unregistered;
    // resolving the coordinator also creates the API singleton if it does not exist yet.
    single<SecurityAttestCoordinator> {
        SecurityAttestCoordinator(
            api = get<SecurityAttestApi>(),
            inspector = get<IntegrityInspector>(),
            deviceProvider = get<DeviceProvider>(),
        )
    }
}
