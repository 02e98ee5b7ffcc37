package com.yy.myuko.feature.riskcollector.binding

import android.content.Context
import com.russhwolf.settings.Settings
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.component.ktor.addressing.rdic.RdicInvoker
import com.yy.myuko.feature.riskcollector.RiskCycleResult
import com.yy.myuko.feature.riskcollector.dynscript.DynScriptPinnedKeys
import com.yy.myuko.feature.riskcollector.dynscript.RiskCollectorScheduler
import com.yy.myuko.feature.secure.Secure
import io.ktor.client.HttpClient

/**
 * 应用层的装配入口（参数名与 [RiskCollectorBinding.assemble] 一一对应）：[engine] 即 useSoEngine，
 * [onResult] 即每周期结果回调。
 */
fun RiskCollectorBinding.assemble(
    http: HttpClient,
    secure: Secure,
    settingsFactory: Settings.Factory,
    ctxProvider: RiskContextProvider,
    clock: () -> Long,
    pinnedKeys: DynScriptPinnedKeys = DynScriptPinnedKeys.BAKED,
    context: Context? = null,
    rdicInvoker: RdicInvoker? = null,
    rdicSessionAuthority: RdicSessionAuthority? = null,
    engine: () -> Boolean = { false },
    crossCheck: () -> Boolean = { false },
    onResult: (RiskCycleResult) -> Unit = {},
): RiskCollectorScheduler = assemble(
    httpClient = http,
    secure = secure,
    settingsFactory = settingsFactory,
    contextProvider = ctxProvider,
    nowMillis = clock,
    pinnedKeys = pinnedKeys,
    context = context,
    invoker = rdicInvoker,
    authority = rdicSessionAuthority,
    useSoEngine = engine,
    crossCheck = crossCheck,
    onCycle = onResult,
)
