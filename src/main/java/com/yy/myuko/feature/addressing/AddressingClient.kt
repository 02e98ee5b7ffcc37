package com.yy.myuko.feature.addressing

import com.yy.myuko.feature.addressing.log.LogSink
import com.yy.myuko.feature.addressing.model.ClientAttributes
import com.yy.myuko.feature.addressing.model.ClientState
import com.yy.myuko.feature.addressing.model.Endpoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import uniffi.addressing_ffi.UniffiAddressingClient
import uniffi.addressing_ffi.UniffiAddressingClientInterface
import uniffi.addressing_ffi.UniffiClientState
import uniffi.addressing_ffi.UniffiEndpoint

/** States in which the native client is still at work, so its results are read again shortly. */
private val PENDING = setOf(ClientState.Initializing, ClientState.Resolving, ClientState.Recovering)

private const val POLL_MS = 500L

/** Error code of an endpoint that could not be reached. */
private const val ENDPOINT_UNREACHABLE: Short = 1

/**
 * The app's side of the native addressing client: its [state] and the [endpointGroups] it
 * resolved (host group → endpoints), read again while the client is at work.
 */
class AddressingClient(
    appId: String,
    initConfigB64: String,
    attributes: ClientAttributes,
    persistence: Persistence,
    logSink: LogSink,
) {
    private val native: UniffiAddressingClientInterface = UniffiAddressingClient(
        appId,
        initConfigB64,
        attributes.toMap(),
        persistence::load,
        persistence::store,
        logSink::log,
    )
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var poll: Job? = null

    private val mutableState = MutableStateFlow(ClientState.Initializing)
    val state: StateFlow<ClientState> = mutableState.asStateFlow()

    private val mutableGroups = MutableStateFlow<Map<String, List<Endpoint>>>(emptyMap())
    val endpointGroups: StateFlow<Map<String, List<Endpoint>>> = mutableGroups.asStateFlow()

    init {
        refreshWhilePending()
    }

    fun forceResolve() {
        native.forceResolve()
        refreshWhilePending()
    }

    /** The endpoint [ip]:[port] of [group] failed; the client leaves it out from now on. */
    fun reportEndpointFailure(group: String, ip: String, port: Int) {
        native.reportEndpointFailure(group, "$ip:$port", ENDPOINT_UNREACHABLE)
        refreshWhilePending()
    }

    @Synchronized
    private fun refreshWhilePending() {
        if (poll?.isActive == true) return
        poll = scope.launch {
            while (true) {
                refresh()
                if (mutableState.value !in PENDING) break
                delay(POLL_MS)
            }
        }
    }

    private fun refresh() {
        mutableGroups.value = native.endpointGroups().mapValues { (_, endpoints) -> endpoints.map { it.toEndpoint() } }
        mutableState.value = native.state().toClientState()
    }
}

private fun ClientAttributes.toMap(): Map<String, String> = buildMap {
    platform?.let { put("platform", it) }
    osVersion?.let { put("os_version", it) }
    version?.let { put("version", it) }
    channel?.let { put("channel", it) }
    deviceId?.let { put("device_id", it) }
}

private fun UniffiEndpoint.toEndpoint(): Endpoint = Endpoint(host, ip, port.toInt(), protocol)

private fun UniffiClientState.toClientState(): ClientState = when (this) {
    UniffiClientState.INITIALIZING -> ClientState.Initializing
    UniffiClientState.RESOLVING -> ClientState.Resolving
    UniffiClientState.READY -> ClientState.Ready
    UniffiClientState.RECOVERING -> ClientState.Recovering
    UniffiClientState.UNREACHABLE -> ClientState.Unreachable
}
