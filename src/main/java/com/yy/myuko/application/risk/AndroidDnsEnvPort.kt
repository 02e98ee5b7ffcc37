/*
 * Reads the DNS setup of the active network into a string map for risk collection. Each key is
 * present only when its source could be read, in insertion order.
 */
package com.yy.myuko.application.risk

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.yy.myuko.feature.riskcollector.capability.DnsEnvPort

/**
 * 当前网络的 DNS 环境：私有 DNS 是否生效及其服务器名、DNS 服务器、是否经 VPN。
 * 无网络或读不到时返回空。
 */
class AndroidDnsEnvPort(context: Context) : DnsEnvPort {
    private val appContext = context.applicationContext

    override suspend fun collect(): Map<String, String> {
        val cm = appContext.getSystemService(ConnectivityManager::class.java) ?: return emptyMap()
        val network = cm.activeNetwork ?: return emptyMap()
        val out = LinkedHashMap<String, String>()
        cm.getLinkProperties(network)?.let { link ->
            out["private_dns_active"] = link.isPrivateDnsActive.toString()
            link.privateDnsServerName?.let { out["private_dns_server"] = it }
            // Addresses without a host address string are skipped, and at most the first four are
            // kept, joined by commas.
            val servers = link.dnsServers.mapNotNull { it.hostAddress }
            if (servers.isNotEmpty()) out["dns_servers"] = servers.take(4).joinToString(",")
        }
        cm.getNetworkCapabilities(network)?.let { caps ->
            out["vpn"] = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN).toString()
        }
        return out
    }
}
