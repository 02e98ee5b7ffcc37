/*
 * Stand-in for the Rust addressing client (libaddressing_ffi, reached through its uniffi
 * bindings), which cannot be had here. The real client resolves each host group's endpoints from
 * its encoded init config; this one decodes nothing and resolves no endpoints, so the app's
 * requests go to their own hosts. It keeps the endpoint failures it is told of, as the real
 * client's blacklist would, and logs through the app's sink.
 */
package uniffi.addressing_ffi

/** One endpoint as the Rust client gives it. */
data class UniffiEndpoint(
    val host: String?,
    val ip: String?,
    val port: UShort,
    val protocol: String,
)

/** The Rust client's state. */
enum class UniffiClientState {
    INITIALIZING,
    RESOLVING,
    READY,
    RECOVERING,
    UNREACHABLE,
}

/** The config the client runs with: the app and the config's version (none here). */
data class UniffiEnvelope(
    val appId: String,
    val version: String?,
)

class UniffiAddressingClient(
    private val appId: String,
    initConfigB64: String,
    attributes: Map<String, String>,
    private val load: (String) -> ByteArray?,
    private val store: (String, ByteArray) -> Unit,
    private val log: (String) -> Unit,
) : UniffiAddressingClientInterface {
    private val failures = mutableSetOf<String>()

    init {
        log("addressing stand-in: app=$appId attributes=${attributes.keys.sorted()} config=${if (initConfigB64.isEmpty()) "absent" else "present"}; no endpoints")
        load(FAILURES_KEY)?.decodeToString()?.lines()?.filter { it.isNotBlank() }?.let { failures += it }
    }

    override fun endpoints(groupName: String): List<UniffiEndpoint> = emptyList()

    override fun endpointGroups(): Map<String, List<UniffiEndpoint>> = emptyMap()

    override fun state(): UniffiClientState = UniffiClientState.READY

    override fun envelope(): UniffiEnvelope = UniffiEnvelope(appId, null)

    override fun reportEndpointFailure(groupName: String, endpointUrl: String, error: Short) {
        synchronized(failures) {
            if (failures.add("$groupName $endpointUrl")) store(FAILURES_KEY, failures.joinToString("\n").encodeToByteArray())
        }
        log("addressing stand-in: failure group=$groupName endpoint=$endpointUrl error=$error")
    }

    override fun forceResolve() {
        log("addressing stand-in: resolve requested; no endpoints")
    }

    private companion object {
        const val FAILURES_KEY = "failures"
    }
}
