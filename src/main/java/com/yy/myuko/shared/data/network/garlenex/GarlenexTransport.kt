package com.yy.myuko.shared.data.network.garlenex

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.core.platform.MyukoProfile
import com.yy.myuko.shared.data.auth.AuthSessionManager
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable

/** How HTTP requests to the eligible hosts travel: plain HTTP, or through the secure transport. */
enum class GarlenexHttpMode {
    HttpOnly,

    /** Through the secure transport when it is there, else plain HTTP. */
    Preferred,

    /** Through the secure transport only (plain HTTP when it is missing, as nothing else can carry it). */
    Required,
    ;

    companion object {
        /** The mode named by the server ("http_only", "preferred", "required", any case); else HttpOnly. */
        fun parse(name: String?): GarlenexHttpMode {
            val key = name?.trim()?.replace("-", "_")?.replace("_", "")?.lowercase(Locale.ROOT) ?: return HttpOnly
            return entries.firstOrNull { it.name.lowercase(Locale.ROOT) == key } ?: HttpOnly
        }
    }
}

/** Holds the transport config in force; it starts HTTP-only. */
class GarlenexTransportConfigController {
    private val state = MutableStateFlow(GarlenexTransportConfigSnapshot.httpOnly())

    val snapshot: GarlenexTransportConfigSnapshot get() = state.value
    val snapshots: StateFlow<GarlenexTransportConfigSnapshot> get() = state

    fun apply(snapshot: GarlenexTransportConfigSnapshot) {
        state.value = snapshot
    }

    fun fallbackToHttp() {
        state.value = GarlenexTransportConfigSnapshot.fetchFailed()
    }

    /** Whether a request to [host] goes through the secure transport under the current config. */
    fun routesThroughTransport(host: String): Boolean {
        val current = snapshot
        return current.mode != GarlenexHttpMode.HttpOnly && host.lowercase(Locale.ROOT) in current.eligibleHosts
    }
}

/** The transport config as the server gives it. */
@Serializable
data class GarlenexTransportConfigApiData(
    val mode: String? = null,
    val eligibleHosts: List<String> = emptyList(),
    val version: String? = null,
)

/** Where the transport config comes from. */
interface GarlenexTransportConfigSource {
    val fetchChannelForLog: String

    suspend fun fetch(): Either<DomainError, GarlenexTransportConfigApiData>
}

/** Fetches the transport config over RDIC (op [OP]). */
class GarlenexTransportConfigApi(
    private val rdicInvoker: SemanticInvoker,
    private val authSessionManager: AuthSessionManager?,
    private val profile: MyukoProfile?,
) : GarlenexTransportConfigSource {
    override val fetchChannelForLog: String
        get() = if (profile == null) "rdic:$OP" else "rdic:$OP(${profile.name})"

    override suspend fun fetch(): Either<DomainError, GarlenexTransportConfigApiData> =
        rdicInvoker.invokeSemantic(
            semOperation = OP,
            paramsJson = "{}",
            dataSerializer = GarlenexTransportConfigApiData.serializer(),
            authSessionManager = authSessionManager,
            isIdempotent = true,
        )

    companion object {
        const val OP = "transport.config"
    }
}

/**
 * The secure transport (a native link in the app): it takes over a request by rewriting where it
 * goes. No implementation is registered in this build, so every request stays plain HTTP.
 */
fun interface GarlenexHttpTransport {
    fun route(request: HttpRequestBuilder)
}

class GarlenexTransportPluginConfig {
    var configController: GarlenexTransportConfigController? = null
    var secureTransport: GarlenexHttpTransport? = null
}

/** Hands each request to an eligible host to the secure transport when the config says so and one is there. */
val garlenexTransportPlugin = createClientPlugin("GarlenexTransport", ::GarlenexTransportPluginConfig) {
    val controller = pluginConfig.configController
    val transport = pluginConfig.secureTransport
    onRequest { request, _ ->
        if (controller != null && transport != null && controller.routesThroughTransport(request.url.host)) {
            transport.route(request)
        }
    }
}

val garlenexTransportModule get() = GarlenexTransportModule
