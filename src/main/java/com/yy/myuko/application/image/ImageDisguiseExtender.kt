/*
 * On running, looks up ClientConfigApi in Koin's root scope and launches one coroutine, on a
 * shared scope or on one it builds itself. The coroutine fetches public config, installs usable
 * keys into BlobCryptKeyring, and may declare supportImageDisguise=1 to the server. The companion
 * flag lets that declaration be sent at most once per process. Stopping cancels only the scope
 * this class built. Errors are logged and swallowed.
 */
package com.yy.myuko.application.image

import co.touchlab.kermit.Logger
import com.yy.myuko.application.common.anticrackReportScopeQualifier
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.widgets.BlobCryptKeyring
import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.data.config.model.ClientConfigBatchSetRequest
import com.yy.myuko.shared.data.config.model.ClientConfigSetRequest
import com.yy.myuko.shared.data.config.model.ImageBlobKeyringParser
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.Koin

/**
 * 图片伪装在 App 侧的生命周期扩展。
 *
 * doRunning 时拉取公共配置（[ClientConfigApi.resolve]），把 `imageBlobKeyring` 装配进
 * [BlobCryptKeyring]；密钥环生效、本地已有密钥或开关 `image.disguise.enabled` 为真时，
 * 向服务端声明能力位 supportImageDisguise=1。每一步失败均 fail-open，不影响其余组件。
 */
class ImageDisguiseExtender : KoinLifecycleExtender {

    private val log: Logger = logger("ImageDisguise")

    /** 未取到共享协程作用域时自建的作用域，doStopping 时取消。 */
    private var ownedScope: CoroutineScope? = null

    override fun doStopping(context: KoinBootContext) {
        // 只取消自建的作用域；共享作用域不归本组件管理。
        ownedScope?.cancel()
        ownedScope = null
    }

    /** 宽松布尔解析（"1"/"true"/"on"/"yes" 为真）。 */
    private fun asBool(raw: String?): Boolean {
        // A null input returns false. Trimming and Locale.ROOT lowercasing make " TRUE " count as
        // true, while values such as "2" or "enabled" are false.
        val v = raw?.trim()?.lowercase(Locale.ROOT) ?: return false
        return v == "1" || v == "true" || v == "on" || v == "yes"
    }

    /**
     * 经 [ClientConfigApi.batchSet] 声明能力位 supportImageDisguise=1；
     * 服务端拒绝或未落库只打日志（fail-open）。
     */
    private suspend fun declareSupport(api: ClientConfigApi) {
        // A Right with success=false or a Left is only logged and leaves declaredOnce set. Only an
        // exception thrown out of batchSet reaches the caller's catch, which resets the flag.
        api.batchSet(
            ClientConfigBatchSetRequest(
                listOf(
                    ClientConfigSetRequest(
                        "supportImageDisguise",
                        "1"
                    )
                )
            )
        ).fold(
            ifRight = { res ->
                if (res.success) {
                    log.i { "已声明 supportImageDisguise=1" }
                } else {
                    log.w { "能力声明未落库:${res.failed}" }
                }
            },
            ifLeft = { e -> log.w { "能力声明被拒(supportImageDisguise):$e(fail-open)" } }
        )
    }

    /**
     * 把服务下发值装配进图片 blob 本地密钥环，返回是否生效（装配后密钥环非空）。
     * 没有可用私钥时不装配，保留旧环。
     */
    private fun installKeyring(pemBundle: String?): Boolean {
        val materials = ImageBlobKeyringParser.parseUsablePems(pemBundle)
        // Returning here leaves the keyring untouched, so keys installed earlier stay in use.
        if (materials.isEmpty()) {
            log.i { "imageBlobKeyring 无可用私钥(空/全吊销/算法不匹配/解析失败)⇒ 不装配" }
            return false
        }
        BlobCryptKeyring.install(materials)
        // The result is read back from the keyring after install instead of assuming that a
        // non-empty materials list took effect.
        val effective = !BlobCryptKeyring.isEmpty
        log.i { "密钥环已装配(候选 ${materials.size} 版本; 生效=$effective)" }
        return effective
    }

    override fun doRunning(context: KoinBootContext) {
        try {
            val koin: Koin = context.koin
            val api =
                koin.scopeRegistry.rootScope.getOrNull<ClientConfigApi>(
                    ClientConfigApi::class,
                    null,
                    null
                )
            if (api == null) {
                log.i { "skip: no ClientConfigApi(config 中心未装配)" }
                return
            }
            // 优先复用共享作用域，取不到时自建并在 doStopping 中取消。
            val scope =
                koin.scopeRegistry.rootScope.getOrNull<CoroutineScope>(
                    CoroutineScope::class,
                    anticrackReportScopeQualifier,
                    null
                )
                    ?: CoroutineScope(SupervisorJob() + Dispatchers.IO).also { ownedScope = it }

            scope.launch {
                // 拉取公共配置，失败时按空配置处理。
                val configs: Map<String, String> =
                    runCatching { api.resolve().getOrNull()?.configs }.getOrNull()
                        ?: emptyMap()
                val keyringActive =
                    try {
                        installKeyring(configs["imageBlobKeyring"])
                    } catch (e: Throwable) {
                        log.w(e) { "钥环解析/装配失败(fail-open,保留旧钥)" }
                        false
                    }
                val disguiseOn = asBool(configs["image.disguise.enabled"])
                // 既无可用密钥环又未开开关时不声明；已声明过（本进程内）也不再重复。
                if (!keyringActive && BlobCryptKeyring.isEmpty && !disguiseOn ||
                    !declaredOnce.compareAndSet(false, true)
                ) {
                    return@launch
                }
                try {
                    declareSupport(api)
                } catch (e: Throwable) {
                    // 回滚旗标，下次冷启动可重试声明。
                    declaredOnce.set(false)
                    log.w(e) { "能力声明失败(fail-open,下次冷启重试)" }
                }
            }
        } catch (e: Throwable) {
            // This catch covers only the synchronous wiring above. Exceptions inside the launched
            // coroutine never reach it.
            log.w(e) { "wiring failed (fail-open)" }
        }
    }

    private companion object {
        /** 进程级一次性能力声明旗标：发起 batchSet 前置位，失败时回滚。 */
        private val declaredOnce = AtomicBoolean(false)
    }
}
