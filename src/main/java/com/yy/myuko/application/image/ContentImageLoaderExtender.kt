package com.yy.myuko.application.image

import android.content.Context
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import coil3.ImageLoader
import coil3.SingletonImageLoader
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.presentation.app.createContentSingletonImageLoader

/**
 * 把正文插图加载栈（[createContentSingletonImageLoader]）装成 Coil 进程级单例。
 *
 * **安装必须早**：`SingletonImageLoader.setSafe` 必须在第一次访问单例之前调用，
 * 所以本 extender 走 [doConfiguring]。
 *
 * [doConfiguring] 仅安装一个工厂 lambda，由 [OnceImageLoaderFactory] 包装；
 * 真正的 loader 在 Coil 首次需要单例时才创建。
 **/
internal class ContentImageLoaderExtender : KoinLifecycleExtender {

    private companion object {

        private val log = logger("ContentImageLoader")

    }

    /**
     * Only IllegalStateException is caught here, so any other exception from setSafe still
     * propagates out of the configuring step.
     */
    override fun doConfiguring(context: KoinBootContext) {
        try {
            // The lambda builds from the Context that Coil supplies when it creates the singleton,
            // not from the boot context.
            SingletonImageLoader.setSafe(
                OnceImageLoaderFactory { platformContext: Context ->
                    createContentSingletonImageLoader(platformContext)
                }
            )
        } catch (e: IllegalStateException) {
            // 兜底：Coil 单例已被创建，此时 setSafe 失败，只记录错误，正文插图走 Coil 默认单例。
            log.e(e) { "content image loader factory not installed: default singleton already created" }
        }
    }

}
