/*
 * Tracks one joined video room at a time, caches downloaded segments in memory and asks known
 * peers for missing slices. joinSwarm records the room, clears the cache and starts the tracker
 * init call on the IO scope, and leaveSwarm resets that room state. tryFetchFromPeers checks the
 * cache first, then broadcasts a request to peers that list the slice and waits up to two seconds
 * for a matching reply on sliceFlow.
 */
package com.garlenex.player.internal.p2p

import android.util.Log

import com.google.gson.Gson

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 分片 P2P 集群引擎 (Swarm Manager)
 * 管理房间的加入与退出、本地分片缓存以及向其他节点请求分片
 */
class P2pSwarmManager private constructor() {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later joins can still
     * start work.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .addInterceptor(P2pInterceptor())
        .build()
    private val gson = Gson()
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    // 当前加入的房间状态
    private var currentRoomId: String? = null
    private var localNodeId: String? = null
    private var signalingClient: P2pSignalingClient? = null
    private var totalSegments: Int = 0
    private var trackerReportInterval: Int = 30
    private var heartbeatJob: Job? = null
    /**
     * tryFetchFromPeers picks from these the peers whose availableSlices contain the wanted index.
     */
    private val activePeers = ConcurrentHashMap<String, P2pPeer>() // NodeId -> Peer
    
    // 本地分片缓存
    private val localSegmentCache = ConcurrentHashMap<Int, ByteArray>()
    /**
     * Carries (sliceIndex, bytes) pairs with no replay, so only collectors already subscribed see
     * an emission.
     */
    private val sliceFlow = MutableSharedFlow<Pair<Int, ByteArray>>(extraBufferCapacity = 64)

    private var signalServerUrl: String? = null

    companion object {
        val instance: P2pSwarmManager by lazy { P2pSwarmManager() }

        @Volatile
        private var trackerBaseUrl: String = ""
        /**
         * Read on every access, so a new trackerBaseUrl takes effect on the next request.
         */
        private val BASE_URL: String get() = trackerBaseUrl
    }

    /**
     * 初始化接入集群节点
     */
    private suspend fun initChannelNode(channelId: String) {
        val url = "$BASE_URL/v2/channel/$channelId/init"
        val req = Request.Builder().url(url).get().build()
        try {
            client.newCall(req).await().use { response ->
                val bodyStr = response.body?.string()
                val res = gson.fromJson(bodyStr, ChannelInitResponse::class.java)
                if (res?.code == 20000) {
                    res.data
                }
            }
        } catch (e: Exception) {
            Log.e("ZqP2pSwarm", "Channel Init Failed", e)
            // Clears the room only if no later join replaced it, so joinSwarm with the same id can
            // retry instead of returning early.
            if (currentRoomId == channelId) currentRoomId = null
        }
    }

    /**
     * 加入集群
     */
    fun joinSwarm(videoId: String, appId: String = "YOUR_APP_ID", totalSegments: Int = 0) {
        // Joining the current room again does nothing, so the cache clear and init call are not
        // repeated.
        if (currentRoomId == videoId) {
            return
        }

        currentRoomId = videoId
        this.totalSegments = totalSegments
        // Segments are keyed by index only, so data from the previous video must go before new
        // indices arrive.
        localSegmentCache.clear()

        scope.launch {
            try {
                initChannelNode(videoId)
            } catch (e: Exception) {
                Log.e("ZqP2pSwarm", "Failed to Join Swarm: $videoId", e)
            }
        }
    }

    /**
     * 退出集群并销毁上下文
     */
    fun leaveSwarm() {
        heartbeatJob?.cancel()
        signalingClient = null
        currentRoomId = null
        localNodeId = null
        localSegmentCache.clear()
        Log.i("ZqP2pSwarm", "Shutdown P2P Swarm Engine.")
    }

    /**
     * 缓存从 CDN 下载完成的分片
     */
    fun onSegmentDownloadedFromCdn(segmentIndex: Int, data: ByteArray) {
        // A later download of the same index overwrites the earlier bytes.
        localSegmentCache[segmentIndex] = data
    }

    /**
     * 询问周边节点是否有可用的 Slice，超时返回 null
     */
    suspend fun tryFetchFromPeers(sliceIndex: Int): ByteArray? {
        // 1. 本地命中
        localSegmentCache[sliceIndex]?.let { return it }

        // 2. 在集群寻求拥有该 Slice 的节点
        val suitablePeers = activePeers.values.filter { it.availableSlices.contains(sliceIndex) }
        // With no peer listing the slice, the caller gets null at once instead of waiting out the
        // timeout.
        if (suitablePeers.isEmpty()) return null

        Log.i("ZqP2pSwarm", "Requesting Slice $sliceIndex from ${suitablePeers.size} peers...")
        val requestPayload = P2pProtocol.buildRequestSlicePacket(sliceIndex)

        // 等待对应 Slice 的响应
        return withTimeoutOrNull(2000L) {
            // Requests go out only once the subscription is active, so a fast reply cannot be
            // emitted before anyone listens. Replies for other indices are skipped, and if none
            // matches within 2000 ms the result is null.
            sliceFlow.onSubscription {
                // 广播请求
                suitablePeers.forEach { peer ->
                    peer.sendAction.invoke(requestPayload)
                }
            }.first { it.first == sliceIndex }.second
        }
    }

    /**
     * sendAction delivers a raw request packet to this peer.
     */
    data class P2pPeer(
        val nodeId: String,
        val availableSlices: MutableSet<Int>,
        val sendAction: (ByteArray) -> Unit
    )
}
