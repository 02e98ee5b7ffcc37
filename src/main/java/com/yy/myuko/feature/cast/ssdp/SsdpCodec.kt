/*
 * Formats the SSDP discovery request as CRLF-separated text; by default the HOST header names the
 * multicast group and port declared here.
 */
package com.yy.myuko.feature.cast.ssdp

/** SSDP multicast group and port. */
const val SSDP_MULTICAST_ADDRESS = "239.255.255.250"
const val SSDP_PORT = 1900

/** Builds SSDP messages. */
object SsdpCodec {
    /**
     * The final empty CRLF line ends the header block, and MX is sent as given, without a range
     * check.
     */
    fun buildMSearch(
        st: String,
        mxSeconds: Int,
        host: String = "$SSDP_MULTICAST_ADDRESS:$SSDP_PORT",
    ): String =
        "M-SEARCH * HTTP/1.1\r\n" +
            "HOST: $host\r\n" +
            "MAN: \"ssdp:discover\"\r\n" +
            "MX: $mxSeconds\r\n" +
            "ST: $st\r\n" +
            "USER-AGENT: Android UPnP/1.1 Myuko/1.0\r\n" +
            "\r\n"
}
