/*
 * Starts the download foreground-service observer (DownloadForegroundStarter) once Koin runs,
 * with the application Context, the VideoDownloadManager and the process lifecycle.
 */
package com.yy.myuko.application.download

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger

/**
 * Has no state of its own; each doRunning call asks DownloadForegroundStarter to observe again.
 */
internal class DownloadForegroundExtender : KoinLifecycleExtender {
    override fun doRunning(context: KoinBootContext) {
        // The Context, VideoDownloadManager and LifecycleOwner all come from the root scope; a
        // missing binding throws inside the runCatching below.
        val scope = context.koin.scopeRegistry.rootScope
        // Any failure is logged and swallowed, so startup goes on without the download observer.
        runCatching {
            DownloadForegroundStarter.ensureObserving(
                scope.get<Context>(),
                scope.get<VideoDownloadManager>(),
                scope.get<LifecycleOwner>().lifecycle,
            )
        }.onFailure { log.w(it) { "download foreground observer not started: ${it.message}" } }
    }

    private companion object {
        val log = logger("DownloadForeground")
    }
}
