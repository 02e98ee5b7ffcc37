package com.yy.myuko.shared.presentation.screen.episode.diagnostic

/**
 * The network environment as the "net" extra carries it (env=...): the address families in use
 * ("v4v6", "v4", "v6" or "noip"), then "vpn", "proxy" and "pdns" for each one that is on, joined by
 * ','. For example an IPv4-only link through a VPN gives "v4,vpn".
 */
internal fun playbackDiagnosticNetworkEnvironment(
    usesVpn: Boolean,
    hasProxy: Boolean,
    usesIPv4: Boolean,
    usesIPv6: Boolean,
    usesPrivateDns: Boolean,
): String = buildList {
    add(
        when {
            usesIPv4 && usesIPv6 -> "v4v6"
            usesIPv4 -> "v4"
            usesIPv6 -> "v6"
            else -> "noip"
        },
    )
    if (usesVpn) add("vpn")
    if (hasProxy) add("proxy")
    if (usesPrivateDns) add("pdns")
}.joinToString(",")
