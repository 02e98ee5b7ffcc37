/*
 * Supplies the Android actual for the shared IntegrityInspectorPlatformModule declaration, binding
 * the inspector interface to the Android implementation built from the Koin-provided Context and
 * an optional native signature probe.
 */
package com.yy.myuko.shared.data.security.integrity.di

import android.content.Context
import com.yy.myuko.shared.data.security.integrity.AndroidIntegrityInspector
import com.yy.myuko.shared.data.security.integrity.IntegrityInspector
import com.yy.myuko.shared.data.security.integrity.NativeApkSignatureProbe
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Android 端 [IntegrityInspector] 绑定 —— 把 [com.yy.myuko.shared.data.security.integrity.AndroidIntegrityInspector]
 * 注入 Koin。
 *
 * Koin single 仅注册 factory，**真正的实例创建在首次 get<IntegrityInspector>() 时**。
 *
 * Android 实现依赖：
 *  1. `Context` —— 从 Koin 获取
 *  2. `NativeApkSignatureProbe` —— 可选依赖，通过 `getOrNull` 获取，未注册时为 `null`
 */
val IntegrityInspectorPlatformModule: Module = module {
    // Registered under the interface type, so anything that asks for IntegrityInspector, such as
    // the attestation coordinator, gets this one shared instance.
    single<IntegrityInspector> {
        AndroidIntegrityInspector(
            context = get<Context>(),
            nativeProbe = getOrNull<NativeApkSignatureProbe>(),
        )
    }
}
