/*
 * The downloader's beans: its database and DAO, the concurrency gate, the source resolver, the
 * protocol handlers and the VideoDownloadManager itself. Creating the manager queues again what was
 * running when the process ended (VideoDownloadManager.init).
 */
package com.yy.myuko.business.videodownload.di

import android.content.Context
import androidx.room.Room
import com.yy.myuko.business.videodownload.DownloadHttpClient
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.downloadTraceLogger
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.protocol.DirectDownloadHandler
import com.yy.myuko.business.videodownload.protocol.HlsDownloadHandler
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.SourceResolver
import com.yy.myuko.business.videodownload.source.StoredSourceResolver
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.io.files.Path
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** Downloads running at once unless the user's setting changes it. */
const val DEFAULT_DOWNLOAD_CONCURRENCY = 3

val VideoDownloaderModule: Module = module { defineVideoDownloaderModule(this) }

fun defineVideoDownloaderModule(module: Module) {
    module.single {
        Room.databaseBuilder<VideoDownloadDatabase>(get<Context>(), VideoDownloadDatabase.FILE_NAME).build()
    }
    module.single<VideoDownloadDao> { get<VideoDownloadDatabase>().videoDownloadDao() }
    module.single { DownloadConcurrencyGate(DEFAULT_DOWNLOAD_CONCURRENCY) }
    module.single<SourceResolver> { StoredSourceResolver() }
    module.single {
        val client = get<DownloadHttpClient>().client
        // HLS first: the direct handler takes anything that isn't a playlist.
        ProtocolDetector(listOf(HlsDownloadHandler(client, get()), DirectDownloadHandler(client, get())))
    }
    module.single {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        VideoDownloadManager(
            client = get<DownloadHttpClient>().client,
            mediaCrypto = get(),
            storageManager = get(),
            sourceResolver = get(),
            dao = get(),
            protocolDetector = get(),
            baseDownloadDir = get<Path>(named("videoBaseDownloadDir")),
            scope = scope,
            parallelism = DEFAULT_DOWNLOAD_CONCURRENCY,
            downloadConcurrencyGate = get(),
        ).also { manager ->
            scope.launch {
                runCatching { manager.init() }
                    .onFailure { downloadTraceLogger.e(it) { "engine.init failed" } }
            }
        }
    }
}
