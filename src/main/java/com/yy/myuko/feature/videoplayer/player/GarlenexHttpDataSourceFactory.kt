/*
 * Builds OkHttp-backed media3 data sources that send fixed headers. Each request goes through the
 * shared client, or through an HTTP/1.1-only client when it carries the hedge marker. Every call
 * is recorded with its creating thread, so cancel can stop all calls or one thread's calls.
 * ProtocolRecorder stores each response's protocol per thread for lastProtocolOn. Closing a source
 * unregisters its latest call, and dispatcherSnapshot reports the shared dispatcher's running and
 * queued counts.
 */
package com.yy.myuko.feature.videoplayer.player

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response

/**
 * 带固定请求头的 OkHttp DataSource Factory，所有实例共用同一个 OkHttpClient。
 *
 * [calls] 登记本 factory 创建的 call 及其所在线程：[cancel] 传 null 时取消全部，并让此后新建的 call 立即取消；
 * 传线程时只取消该线程上的 call。
 */
@OptIn(UnstableApi::class)
class GarlenexHttpDataSourceFactory(
    private val headers: Map<String, String>,
) : DataSource.Factory {

    /** 飞行中 call → 拥有该 call 的线程（[cancel] 按线程定点取消） */
    private val calls = ConcurrentHashMap<Call, Thread?>()
    /**
     * Once cancel(null) sets this, it is never cleared, so every later call from this factory is
     * cancelled as soon as it is created.
     */
    private val cancelled = AtomicBoolean(false)

    fun cancel(owner: Thread?) {
        if (owner == null) cancelled.set(true)
        // Only calls still in the map are reached; sources that have been closed have already
        // removed theirs.
        calls.forEach { (call, callOwner) -> if (owner == null || callOwner === owner) call.cancel() }
    }

    override fun createDataSource(): DataSource {
        // 本 DataSource 最近一次创建的 call
        val currentCall = AtomicReference<Call>()
        val plainFactory = OkHttpDataSource.Factory { request ->
            // 带 X-Garlenex-Hedge 标记头的请求：去掉该头后改走仅 HTTP/1.1 的 client
            val hedged = request.header("X-Garlenex-Hedge") != null
            val strippedRequest = if (hedged) request.newBuilder().removeHeader("X-Garlenex-Hedge").build() else request
            // The hedge header is only a routing marker and is removed before the request is sent.
            val call = (if (hedged) http1Client else client).newCall(strippedRequest)
            currentCall.set(call)
            // calls is per factory and serves cancel. owners is shared by the companion so that
            // ProtocolRecorder, which may run on another thread, can map a call back to this
            // thread.
            calls[call] = Thread.currentThread()
            owners[call] = Thread.currentThread()
            // Clearing this thread's old protocol means lastProtocolOn returns "?" until this new
            // call receives response headers.
            protocolByThread.remove(Thread.currentThread())
            // 登记后再查取消标志：已整体取消的 factory 新建的 call 立即取消
            if (cancelled.get()) call.cancel()
            call
        }.setUserAgent(headers["User-Agent"] ?: USER_AGENT)
            .setDefaultRequestProperties(headers)
        val source = plainFactory.createDataSource()
        // Everything is delegated to the OkHttp source. Only close is wrapped, and the finally
        // block unregisters the call even when close throws.
        return object : DataSource by source {
            override fun close() {
                try {
                    source.close()
                } finally {
                    // 关闭后不再登记该 call
                    currentCall.getAndSet(null)?.let { calls.remove(it) }
                }
            }
        }
    }

    companion object {
        private const val USER_AGENT =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.3"

        /** call → 创建它的线程，供 [ProtocolRecorder] 把响应协议记到该线程上 */
        internal val owners: ConcurrentHashMap<Call, Thread?> = ConcurrentHashMap()

        /** 线程 → (最近收到响应头的 call, 该响应的协议)；由 [lastProtocolOn] 取出后删除 */
        private val protocolByThread: ConcurrentHashMap<Thread, Pair<Call, String>> = ConcurrentHashMap()

        /** 共用 client：连接超时 4s、读超时 6s，事件交给 [ProtocolRecorder] 记录协议 */
        private val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(4, TimeUnit.SECONDS)
            .readTimeout(6, TimeUnit.SECONDS)
            .eventListener(ProtocolRecorder)
            .build()

        /** 记录每个 call 响应所用的协议；call 结束、失败或取消时清掉相关登记 */
        object ProtocolRecorder : EventListener() {
            private fun forget(call: Call) {
                owners.remove(call)
                // Any thread entry that still points at this call is dropped, so a newer call's
                // protocol on the same thread is kept.
                protocolByThread.entries.removeIf { it.value.first === call }
            }
            override fun callEnd(call: Call) = forget(call)
            override fun callFailed(call: Call, ioe: IOException) = forget(call)
            override fun canceled(call: Call) = forget(call)
            override fun responseHeadersEnd(call: Call, response: Response) {
                // Only calls still present in owners are recorded; events after forget, or for
                // calls made outside this class, are ignored.
                val thread = owners[call] ?: return
                protocolByThread[thread] = call to response.protocol.toString()
            }
        }

        /** 取出并删除该线程上记录的协议名，没有则为 "?" */
        fun lastProtocolOn(thread: Thread): String = protocolByThread.remove(thread)?.second ?: "?"

        /** 由 [client] 派生、只走 HTTP/1.1 的 client */
        private val http1Client: OkHttpClient =
            client.newBuilder().protocols(listOf(Protocol.HTTP_1_1)).build()

        /** OkHttp 调度器快照：全部及指定 host 的运行中 / 排队 call 数 */
        fun dispatcherSnapshot(host: String?): String {
            // A null host matches no call, which gives zero host counts.
            val dispatcher = client.dispatcher
            val running = dispatcher.runningCalls()
            val queued = dispatcher.queuedCalls()
            return "dispatcherRunning=${running.size} dispatcherQueued=${queued.size}" +
                " hostRunning=${running.count { it.request().url.host == host }}" +
                " hostQueued=${queued.count { it.request().url.host == host }}"
        }
    }
}
