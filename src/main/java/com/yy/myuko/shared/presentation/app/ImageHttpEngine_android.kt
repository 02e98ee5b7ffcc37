/*
 * Provides one lazily built OkHttp engine for image requests, with its own dispatcher, thread pool
 * and connection pool. Every call to isolatedImageHttpClientEngine returns that same instance.
 */
package com.yy.myuko.shared.presentation.app

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 图片链路专用 HTTP 引擎：使用**独立的 OkHttp Dispatcher + 连接池**，
 * 图片请求不与其他 client 共享这些底层部件。
 */

/** 图片线程序号，用于给专用线程命名。 */
private val imageThreadSeq = AtomicInteger(0)

private val isolatedImageEngine: HttpClientEngine by lazy {
    // There are no core threads and the pool uses a SynchronousQueue. Each call that finds no idle
    // thread starts a new daemon thread, up to 64, and idle threads exit after 60 seconds.
    val dispatcher = Dispatcher(
        ThreadPoolExecutor(
            /* corePoolSize = */ 0,
            /* maximumPoolSize = */ 64,
            /* keepAliveTime = */ 60L,
            /* unit = */ TimeUnit.SECONDS,
            /* workQueue = */ SynchronousQueue(),
            /* threadFactory = */ ThreadFactory { r ->
                Thread(r, "img-okhttp-${imageThreadSeq.incrementAndGet()}").apply { isDaemon = true }
            },
        ),
    ).apply {
        maxRequests = 64
        maxRequestsPerHost = 8
    }
    // Keeps at most 8 idle connections, each for up to 5 minutes.
    val pool = ConnectionPool(8, 5L, TimeUnit.MINUTES)
    OkHttp.create {
        config {
            this.dispatcher(dispatcher)
            this.connectionPool(pool)
            this.retryOnConnectionFailure(true)
        }
    }
}

/**
 * 返回 Coil 图片链路专用的 OkHttp Engine（Dispatcher + ConnectionPool 均独占）。
 */
fun isolatedImageHttpClientEngine(): HttpClientEngine = isolatedImageEngine
