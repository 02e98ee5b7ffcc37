/*
 * Stands up a loopback media renderer before each test and drives the app's SSDP discovery and
 * UPnP AVTransport calls against it. startRenderer opens an HTTP server on a free port and an SSDP
 * UDP socket. A daemon thread on that socket records every datagram and answers each M-SEARCH with
 * a LOCATION pointing at the HTTP port. The HTTP handler records each SOAP call and updates
 * currentUri and state, which soapResponse reads back for GetTransportInfo. The discovery test
 * passes the UDP port to the app through a Koin property, and stopRenderer stops Koin together
 * with both servers.
 */
package com.yy.myuko.feature.cast

import com.sun.net.httpserver.HttpServer
import com.yy.myuko.feature.cast.ssdp.ActionSupport
import com.yy.myuko.feature.cast.ssdp.AvTransportAction
import com.yy.myuko.feature.cast.ssdp.SSDP_SEARCH_ADDRESS_PROPERTY
import com.yy.myuko.feature.cast.ssdp.SearchType
import com.yy.myuko.feature.cast.ssdp.discoverDevices
import com.yy.myuko.feature.cast.ssdp.parseDiscoveryMessage
import com.yy.myuko.feature.cast.ssdp.tagValue
import com.yy.myuko.feature.cast.upnp.TransportState
import com.yy.myuko.feature.cast.upnp.UpnpResult
import com.yy.myuko.feature.cast.upnp.getTransportInfo
import com.yy.myuko.feature.cast.upnp.play
import com.yy.myuko.feature.cast.upnp.setAVTransportURI
import com.yy.myuko.feature.cast.upnp.stopResult
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * A tiny UPnP MediaRenderer on 127.0.0.1: an SSDP responder on a UDP port (answers M-SEARCH with its
 * LOCATION) and an HTTP server with the description, SCPD and AVTransport control endpoint.
 * Runs under Robolectric because coroutines read android.os.Build on this class path.
 */
@RunWith(RobolectricTestRunner::class)
class CastRendererTest {
    private lateinit var http: HttpServer
    private lateinit var ssdp: DatagramSocket
    /**
     * Both lists are written from the UDP and HTTP server threads and read by the test thread,
     * hence copy-on-write lists.
     */
    private val searches = CopyOnWriteArrayList<String>()
    private val soapCalls = CopyOnWriteArrayList<Pair<String, String>>()

    /**
     * Volatile because the HTTP handler thread writes these values while the test thread reads
     * them. state stays NO_MEDIA_PRESENT until a SetAVTransportURI arrives.
     */
    @Volatile
    private var currentUri: String? = null

    @Volatile
    private var state = "NO_MEDIA_PRESENT"

    /**
     * Reads a test resource under /cast, and the !! fails the test at once if the file is missing.
     */
    private fun resource(name: String) = javaClass.getResource("/cast/$name")!!.readText()

    @Before
    fun startRenderer() {
        // Port 0 lets the OS pick a free port, and a backlog of 0 takes the system default.
        http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val (code, body) = when {
                path == "/description.xml" -> 200 to resource("renderer-description.xml")
                path == "/AVTransport/scpd.xml" -> 200 to resource("avtransport-scpd.xml")
                path == "/AVTransport/control" -> {
                    val soapAction = exchange.requestHeaders.getFirst("SOAPACTION").orEmpty()
                    val request = exchange.requestBody.readBytes().decodeToString()
                    // The header is a quoted service#action pair, so
                    // "urn:schemas-upnp-org:service:AVTransport:1#Play" becomes Play.
                    val action = soapAction.trim('"').substringAfter('#')
                    soapCalls += action to request
                    when (action) {
                        "SetAVTransportURI" -> {
                            // Keeps the CurrentURI text so the test can compare it with the URL it
                            // sent. A new URI leaves the transport STOPPED until Play is called.
                            currentUri = tagValue(request, "CurrentURI")
                            state = "STOPPED"
                        }
                        "Play" -> state = "PLAYING"
                        "Stop" -> state = "STOPPED"
                    }
                    // Every action, known or not, gets a 200 with its Response element.
                    200 to soapResponse(action)
                }
                else -> 404 to ""
            }
            val bytes = body.encodeToByteArray()
            // A length of -1 tells HttpServer there is no body, which the empty 404 needs.
            // Otherwise the exact byte count is sent.
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
        // Binds to loopback on a free port, and the test later reads localPort from it.
        ssdp = DatagramSocket(0, InetAddress.getByName("127.0.0.1"))
        // A daemon thread, so one still blocked in receive cannot keep the JVM alive.
        Thread {
            val buffer = ByteArray(4096)
            while (!ssdp.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                // receive throws once stopRenderer closes the socket, and that ends the thread.
                runCatching { ssdp.receive(packet) }.onFailure { return@Thread }
                val message = String(packet.data, 0, packet.length)
                searches += message
                // Every datagram is recorded, but only searches are answered; NOTIFY and other
                // messages get no reply.
                if (!message.startsWith("M-SEARCH")) continue
                val reply = "HTTP/1.1 200 OK\r\n" +
                    "CACHE-CONTROL: max-age=600\r\n" +
                    "LOCATION: http://127.0.0.1:${http.address.port}/description.xml\r\n" +
                    "ST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n" +
                    "USN: uuid:test-renderer-1::urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n"
                val out = reply.encodeToByteArray()
                // Replies to the searcher's own address and port, taken from the received packet.
                runCatching { ssdp.send(DatagramPacket(out, out.size, packet.socketAddress)) }
            }
        }.apply { isDaemon = true }.start()
    }

    /**
     * Wraps an empty ActionResponse element in a SOAP envelope. Only GetTransportInfo gets
     * content: the current state and status OK.
     */
    private fun soapResponse(action: String): String {
        val inner = if (action == "GetTransportInfo") {
            "<CurrentTransportState>$state</CurrentTransportState><CurrentTransportStatus>OK</CurrentTransportStatus>"
        } else {
            ""
        }
        return """<?xml version="1.0"?><s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/"><s:Body>""" +
            """<u:${action}Response xmlns:u="urn:schemas-upnp-org:service:AVTransport:1">$inner</u:${action}Response>""" +
            "</s:Body></s:Envelope>"
    }

    @After
    fun stopRenderer() {
        // Runs after each test; closing the socket also ends the SSDP thread.
        stopKoin()
        ssdp.close()
        http.stop(0)
    }

    @Test
    fun discoversTheRendererAndCastsThePlayUrl() = runBlocking {
        // The app's search goes to this renderer's SSDP port by the setting, as a run sets it.
        startKoin { properties(mapOf(SSDP_SEARCH_ADDRESS_PROPERTY to "127.0.0.1:${ssdp.localPort}")) }
        // Waits up to 10 s for the first discovered device whose AVTransport has a parsed action
        // list.
        val device = withTimeout(10_000) {
            discoverDevices(mx = 1).first { it.endpoints.avTransport?.actions != null }
        }
        // The first recorded datagram must be the app's M-SEARCH for MediaRenderer devices.
        assertTrue(searches.first().startsWith("M-SEARCH * HTTP/1.1"))
        assertTrue(searches.first().contains("ST: urn:schemas-upnp-org:device:MediaRenderer:1"))
        assertEquals("uuid:test-renderer-1", device.id)
        // XML requires the ampersand to be escaped in the description, so this checks that the app
        // decodes entities.
        assertEquals("Test Renderer & Co", device.friendlyName)
        assertEquals("LoopbackTV", device.modelName)
        val transport = device.endpoints.avTransport!!
        assertEquals(ActionSupport.Supported, transport.actionSupport(AvTransportAction.Play.actionName))
        assertEquals(ActionSupport.Unsupported, transport.actionSupport(AvTransportAction.Seek.actionName))
        assertEquals(listOf("1", "2"), transport.playbackSpeeds)

        // The & in the query has to be escaped inside the SOAP XML, and it must still come back as
        // exactly this URL.
        val playUrl = "http://127.0.0.1:8080/media/ep1.m3u8?token=a&b=c"
        assertTrue(setAVTransportURI(transport, device.locationUrl, playUrl, "Drama", "EP1", null))
        assertTrue(play(transport, device.locationUrl))

        assertEquals(playUrl, currentUri)
        assertEquals(listOf("SetAVTransportURI", "Play"), soapCalls.map { it.first })
        val metadata = tagValue(soapCalls[0].second, "CurrentURIMetaData")!!
        // The metadata joins title and episode as "Drama - EP1" and carries the UPnP video item
        // class.
        assertTrue(metadata.contains("Drama - EP1"))
        assertTrue(metadata.contains("object.item.videoItem"))
        // Reads back the PLAYING state that the earlier Play call set on the renderer.
        assertEquals(UpnpResult.Success(TransportState.Playing), getTransportInfo(transport, device.locationUrl))
        // Seek is not in the SCPD: the request is not sent at all.
        assertEquals(UpnpResult.Unsupported, com.yy.myuko.feature.cast.upnp.seekResult(transport, device.locationUrl, "0:00:10"))
        assertEquals(UpnpResult.Success(Unit), stopResult(transport, device.locationUrl))
        // Four SOAP calls reached the renderer: SetAVTransportURI, Play, GetTransportInfo and
        // Stop. The unsupported Seek added none.
        assertEquals(3 + 1, soapCalls.size)
    }

    @Test
    fun notifyMessagesAreFilteredBySearchType() {
        val alive = "NOTIFY * HTTP/1.1\r\nLOCATION: http://127.0.0.1/d.xml\r\nNT: upnp:rootdevice\r\n" +
            "NTS: ssdp:alive\r\nUSN: uuid:x::upnp:rootdevice\r\n\r\n"
        // An alive NOTIFY for a root device is ignored in a media-renderer search. A root-device
        // search parses it into headers keyed by lower-case name. A byebye is dropped even for
        // ALL.
        assertNull(parseDiscoveryMessage(alive, SearchType.MediaRenderer))
        assertEquals("http://127.0.0.1/d.xml", parseDiscoveryMessage(alive, SearchType.RootDevice)?.get("location"))
        assertNull(parseDiscoveryMessage(alive.replace("ssdp:alive", "ssdp:byebye"), SearchType.ALL))
    }
}
