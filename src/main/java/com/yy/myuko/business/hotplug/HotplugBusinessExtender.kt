/*
 * Runs hotplug once at startup as a Koin lifecycle extender; every phase except running and
 * stopped just defers to the default behaviour. In the running phase it checks platform support
 * and a configured app secret, then runs the HotplugCoordinator from the root scope in the
 * background without blocking startup. The stopped phase cancels that background scope, so it must
 * come after running for the run to get a chance to finish.
 */
package com.yy.myuko.business.hotplug

import com.yy.myuko.business.hotplug.core.HotplugCoordinator
import com.yy.myuko.business.hotplug.util.isHotplugRuntimeSupported
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.component.koin.KoinPhase
import com.yy.myuko.core.platform.MyukoBuildConfig
import com.yy.myuko.core.platform.logger

import app.dispatch.createIoScope

import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 热更业务初始化扩展器
 */
class HotplugBusinessExtender: KoinLifecycleExtender{
    private val logger = logger("Hotplug.Extender")
    /**
     * SupervisorJob keeps a failing child from cancelling the scope itself; after cancel in
     * doStopped, any new launch is cancelled at once.
     */
    private val scope = createIoScope(SupervisorJob()) // 在 doStopped 时取消

    override fun doConfiguring(context: KoinBootContext) {
        super.doConfiguring(context)
    }

    override fun doModulesLoading(context: KoinBootContext) {
        super.doModulesLoading(context)
    }

    override fun doPhaseChange(
        phase: KoinPhase,
        context: KoinBootContext
    ) {
        super.doPhaseChange(phase, context)
    }

    override fun doPropertiesLoading(context: KoinBootContext) {
        super.doPropertiesLoading(context)
    }

    override fun doReady(context: KoinBootContext) {
        super.doReady(context)
    }

    override fun doRunning(context: KoinBootContext) {
        // 平台不具备热更运行时时，跳过启动期热更
        if (!isHotplugRuntimeSupported()) {
            logger.d { "当前平台不具备热更运行时（Tinker 热补丁 / 系统级 APK 安装），跳过启动期热更" }
            return
        }

        // secret 缺失视为未启用，跳过启动期热更
        val secret = MyukoBuildConfig.properties["hotplug.appSecret"]
        // A missing key becomes an empty string, so absent, empty and whitespace-only secrets all
        // skip.
        if ((secret ?: "").isBlank()) {
            logger.d { "未配置 hotplug.appSecret，跳过启动期热更（避免 HttpClient 装配崩溃）" }
            return
        }
        // 直接从 rootScope 获取
        val coordinator = context.koin.scopeRegistry.rootScope.get<HotplugCoordinator>()
        // coordinator.run() 是 suspend，放在 scope 里异步运行，不阻塞启动链路
        scope.launch {
            // The Either result is only logged, with Right at debug and Left at error; a Left is
            // not rethrown.
            coordinator.run()
                .onRight { logger.d { "HotplugCoordinator.run() success: $it" } }
                .onLeft { logger.e { "HotplugCoordinator.run() failed: $it" } }
        }
    }

    override fun doStarting(context: KoinBootContext) {
        super.doStarting(context)
    }

    override fun doStopped(context: KoinBootContext) {
        // Cancels a coordinator run that is still going.
        scope.cancel()
    }

    override fun doStopping(context: KoinBootContext) {
        super.doStopping(context)
    }

}
