/*
 * Stand-in for the TV that the app casts to (a device): a UPnP/DLNA media renderer on 127.0.0.1.
 * It answers M-SEARCH on a UDP port of its own (its SSDP port; the app's search reaches it with the
 * setting `cast.ssdp.searchAddress` set to [TvStandIn.searchAddress]), serves its device description
 * and its AVTransport and RenderingControl SCPDs, and takes SOAP control actions, keeping the state a
 * renderer reports: the transport state; the position that the last SetAVTransportURI (0), Seek
 * (REL_TIME) or Stop (0) set plus the time played since Play, held while paused; a volume of 0–100
 * (GetVolume, SetVolume; GetMute: nothing mutes it). It shows nothing and fetches no media, so its
 * TrackDuration is 0:00:00 (unknown). Run `standin.tv.TvStandIn [ssdpPort]` to start one.
 */
package standin.tv

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class TvStandIn(private val friendlyName: String = "Living Room TV", port: Int = 0) : AutoCloseable {
    /** Each SOAP request: action name to request body. */
    val actions = CopyOnWriteArrayList<Pair<String, String>>()

    @Volatile var currentUri: String = ""

    @Volatile var transportState: String = "NO_MEDIA_PRESENT"

    @Volatile var volume: Int = 50

    private var setMillis = 0L
    private var playingSince: Long? = null

    /** Where playback is: the position last set plus the time played since Play. */
    @get:Synchronized val positionMillis: Long
        get() = setMillis + (playingSince?.let { System.currentTimeMillis() - it } ?: 0L)

    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val ssdp = DatagramSocket(InetSocketAddress("127.0.0.1", port))
    private val httpPort get() = http.address.port
    val ssdpPort: Int get() = ssdp.localPort
    val location: String get() = "http://127.0.0.1:$httpPort/description.xml"

    /** The value of the app's setting `cast.ssdp.searchAddress` that points its search at this TV. */
    val searchAddress: String get() = "127.0.0.1:$ssdpPort"

    init {
        http.createContext("/description.xml") { it.reply(200, description()) }
        http.createContext("/avt.xml") { it.reply(200, scpd(AVT_ACTIONS)) }
        http.createContext("/rc.xml") { it.reply(200, scpd(RC_ACTIONS)) }
        http.createContext("/control/avt") { exchange -> handleControl(exchange) }
        http.createContext("/control/rc") { exchange -> handleControl(exchange) }
        http.start()
        Thread({ answerSearches() }, "tv-ssdp").apply { isDaemon = true }.start()
    }

    private fun answerSearches() {
        val buffer = ByteArray(4096)
        while (!ssdp.isClosed) {
            val packet = DatagramPacket(buffer, buffer.size)
            try {
                ssdp.receive(packet)
            } catch (_: Exception) {
                return
            }
            val message = String(packet.data, 0, packet.length, Charsets.UTF_8)
            if (!message.startsWith("M-SEARCH")) continue
            val reply = "HTTP/1.1 200 OK\r\n" +
                "CACHE-CONTROL: max-age=1800\r\n" +
                "LOCATION: $location\r\n" +
                "ST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n" +
                "USN: uuid:tv-standin::urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n"
            val bytes = reply.toByteArray()
            runCatching { ssdp.send(DatagramPacket(bytes, bytes.size, packet.address, packet.port)) }
        }
    }

    /** Sets the position to [millis], playing on from there when [playing]. */
    @Synchronized private fun moveTo(millis: Long, playing: Boolean) {
        setMillis = millis
        playingSince = if (playing) System.currentTimeMillis() else null
    }

    private fun arg(body: String, name: String) =
        Regex("<$name>(.*?)</$name>", RegexOption.DOT_MATCHES_ALL).find(body)?.groupValues?.get(1).orEmpty()

    private fun time(millis: Long) = (millis / 1000).let { "%d:%02d:%02d".format(it / 3600, it % 3600 / 60, it % 60) }

    private fun handleControl(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().decodeToString()
        val soapAction = exchange.requestHeaders.getFirst("SOAPACTION")?.trim('"')
        val service = soapAction?.substringBefore('#') ?: "urn:schemas-upnp-org:service:AVTransport:1"
        val action = soapAction?.substringAfter('#')
            ?: Regex("<u:(\\w+)").find(body)?.groupValues?.get(1).orEmpty()
        actions += action to body
        val out = when (action) {
            "SetAVTransportURI" -> {
                currentUri = arg(body, "CurrentURI").replace("&amp;", "&")
                transportState = "STOPPED"
                moveTo(0, false)
                ""
            }
            "Play" -> { moveTo(positionMillis, true); transportState = "PLAYING"; "" }
            "Pause" -> { moveTo(positionMillis, false); transportState = "PAUSED_PLAYBACK"; "" }
            "Stop" -> { moveTo(0, false); transportState = "STOPPED"; "" }
            "Seek" -> arg(body, "Target").split(':').mapNotNull { it.substringBefore('.').toLongOrNull() }
                .takeIf { arg(body, "Unit") == "REL_TIME" && it.size == 3 }
                ?.let { (h, m, sec) -> moveTo((h * 3600 + m * 60 + sec) * 1000, transportState == "PLAYING"); "" }
            "GetTransportInfo" -> "<CurrentTransportState>$transportState</CurrentTransportState>" +
                "<CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>"
            "GetMediaInfo" -> "<NrTracks>1</NrTracks><CurrentURI>$currentUri</CurrentURI>"
            "GetPositionInfo" -> time(positionMillis).let { "<Track>1</Track><TrackDuration>0:00:00</TrackDuration>" +
                "<RelTime>$it</RelTime><AbsTime>$it</AbsTime>" }
            "GetVolume" -> "<CurrentVolume>$volume</CurrentVolume>"
            "SetVolume" -> arg(body, "DesiredVolume").toIntOrNull()?.takeIf { it in 0..100 }?.let { volume = it; "" }
            "GetMute" -> "<CurrentMute>0</CurrentMute>"
            else -> null
        }
        if (out == null) {
            exchange.reply(500, envelope("<s:Fault><detail><UPnPError><errorCode>401</errorCode></UPnPError></detail></s:Fault>"))
        } else {
            exchange.reply(200, envelope("<u:${action}Response xmlns:u=\"$service\">$out</u:${action}Response>"))
        }
    }

    private fun description() = """<?xml version="1.0"?>
<root xmlns="urn:schemas-upnp-org:device-1-0"><device>
<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>
<friendlyName>$friendlyName</friendlyName><manufacturer>Test</manufacturer><modelName>Renderer</modelName>
<UDN>uuid:tv-standin</UDN>
<serviceList><service>
<serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>
<serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>
<SCPDURL>/avt.xml</SCPDURL><controlURL>/control/avt</controlURL><eventSubURL>/event/avt</eventSubURL>
</service><service>
<serviceType>urn:schemas-upnp-org:service:RenderingControl:1</serviceType>
<serviceId>urn:upnp-org:serviceId:RenderingControl</serviceId>
<SCPDURL>/rc.xml</SCPDURL><controlURL>/control/rc</controlURL><eventSubURL>/event/rc</eventSubURL>
</service></serviceList></device></root>"""

    private fun envelope(inner: String) = """<?xml version="1.0"?>
<s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/"><s:Body>$inner</s:Body></s:Envelope>"""

    private fun HttpExchange.reply(code: Int, text: String) {
        val bytes = text.toByteArray()
        responseHeaders.add("Content-Type", "text/xml; charset=\"utf-8\"")
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    override fun close() {
        ssdp.close()
        http.stop(0)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val tv = TvStandIn(port = args.firstOrNull()?.toIntOrNull() ?: 0)
            println("TV stand-in answering SSDP on ${tv.searchAddress} (-Dcast.ssdp.searchAddress=${tv.searchAddress})")
            Thread.currentThread().join()
        }

        private val AVT_ACTIONS = listOf("SetAVTransportURI", "Play", "Pause", "Stop", "Seek", "GetTransportInfo", "GetPositionInfo", "GetMediaInfo")
        private val RC_ACTIONS = listOf("GetVolume", "SetVolume", "GetMute")

        private fun scpd(actions: List<String>) = """<?xml version="1.0"?>
<scpd xmlns="urn:schemas-upnp-org:service-1-0"><actionList>
${actions.joinToString("") { "<action><name>$it</name></action>" }}
</actionList></scpd>"""
    }
}
