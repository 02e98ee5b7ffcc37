package com.yy.myuko.feature.cast.ssdp

import android.content.Context
import android.net.wifi.WifiManager
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.network.selector.SelectorManager
import io.ktor.network.sockets.BoundDatagramSocket
import io.ktor.network.sockets.Datagram
import io.ktor.network.sockets.InetSocketAddress
import io.ktor.network.sockets.aSocket
import io.ktor.utils.io.core.buildPacket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.io.readByteArray
import kotlinx.io.writeString
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.MulticastSocket
import org.koin.mp.KoinPlatform

/** M-SEARCH over a bound UDP socket; responses arrive unicast on the same socket. */
class UdpSsdpSearchTransport(
    private val socket: BoundDatagramSocket,
    private val target: InetSocketAddress,
) : SsdpSearchTransport {
    override suspend fun send(message: String) {
        socket.send(Datagram(buildPacket { writeString(message) }, target))
    }

    override fun messages(): Flow<String> = flow {
        while (true) {
            val datagram = socket.receive()
            emit(datagram.packet.readByteArray().decodeToString())
        }
    }

    override fun close() {
        socket.close()
    }
}

/** Listens for NOTIFY messages on the SSDP multicast group. */
class MulticastAliveListener(
    private val group: String = SSDP_MULTICAST_ADDRESS,
    private val port: Int = SSDP_PORT,
) : SsdpMessageSource {
    private val socket = MulticastSocket(port).apply {
        runCatching {
            @Suppress("DEPRECATION")
            joinGroup(InetAddress.getByName(group))
        }.onFailure { close() }.getOrThrow()
    }

    override fun messages(): Flow<String> = flow {
        val buffer = ByteArray(8 * 1024)
        while (!socket.isClosed) {
            val packet = DatagramPacket(buffer, buffer.size)
            socket.receive(packet)
            emit(String(packet.data, packet.offset, packet.length, Charsets.UTF_8))
        }
    }.flowOn(Dispatchers.IO)

    override fun close() {
        socket.close()
    }
}

/** Wi-Fi multicast lock; without a context there is nothing to hold. */
class WifiMulticastNetworkLock(private val context: Context?) : DiscoveryNetworkLock {
    private var lock: WifiManager.MulticastLock? = null

    override fun acquire(): Boolean {
        val wifi = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return false
        return runCatching {
            wifi.createMulticastLock("myuko-ssdp").apply {
                setReferenceCounted(false)
                acquire()
            }.also { lock = it }
            true
        }.getOrDefault(false)
    }

    override fun release() {
        runCatching { lock?.release() }
        lock = null
    }
}

/**
 * Real network dependencies. Searches go to [searchHost]:[searchPort] (the SSDP multicast group by
 * default; a unicast address asks one device directly), alive NOTIFY messages are heard only when
 * [listenForAlive] is set.
 */
open class UdpSsdpDiscoveryDependencies(
    private val searchHost: String = SSDP_MULTICAST_ADDRESS,
    private val searchPort: Int = SSDP_PORT,
    private val listenForAlive: Boolean = true,
) : SsdpDiscoveryDependencies {
    override fun createNetworkLock(context: Context?): DiscoveryNetworkLock = WifiMulticastNetworkLock(context)

    override fun createSelector(): SelectorManager = SelectorManager(Dispatchers.IO)

    override fun createHttpClient(): HttpClient = HttpClient {
        install(HttpTimeout)
    }

    override suspend fun bindSearchTransport(selector: SelectorManager): SsdpSearchTransport =
        UdpSsdpSearchTransport(
            aSocket(selector).udp().bind(InetSocketAddress("0.0.0.0", 0)),
            InetSocketAddress(searchHost, searchPort),
        )

    override fun createAliveListener(): SsdpMessageSource {
        check(listenForAlive) { "alive listener disabled" }
        return MulticastAliveListener()
    }
}

/** Multicast search and alive listening on the SSDP group. */
object DefaultSsdpDiscoveryDependencies : UdpSsdpDiscoveryDependencies()

/** The setting (a build-config property, host:port) that points the SSDP search at one address. */
const val SSDP_SEARCH_ADDRESS_PROPERTY = "cast.ssdp.searchAddress"

/**
 * The dependencies that the setting [SSDP_SEARCH_ADDRESS_PROPERTY] asks for: set, each M-SEARCH goes
 * by unicast to that address and no multicast group is joined; blank, [DefaultSsdpDiscoveryDependencies].
 */
internal fun configuredSsdpDiscoveryDependencies(): SsdpDiscoveryDependencies {
    val address = KoinPlatform.getKoinOrNull()?.getProperty<String>(SSDP_SEARCH_ADDRESS_PROPERTY)
    if (address.isNullOrBlank()) return DefaultSsdpDiscoveryDependencies
    return UdpSsdpDiscoveryDependencies(address.substringBeforeLast(':'), address.substringAfterLast(':').toInt(), listenForAlive = false)
}
