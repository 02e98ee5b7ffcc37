/*
 * Routes one argument to an SSDP setup step chosen by kind: 0 sets UDP socket options, 1 the HTTP
 * client, 2 the HTTP timeout and 3 the user agent. Every other value tests a network interface for
 * casting multicast.
 */
package com.yy.myuko.feature.cast.ssdp;

import io.ktor.client.HttpClientConfig;
import io.ktor.client.plugins.HttpTimeoutConfig;
import io.ktor.client.plugins.UserAgentConfig;
import io.ktor.network.sockets.SocketOptions;

import java.net.NetworkInterface;

import kotlin.jvm.functions.Function1;

/** Single-argument callback that dispatches to one SSDP configuration step chosen by {@link #kind}. */
public final class SsdpDispatchFunction implements Function1 {
    public final int kind;

    public SsdpDispatchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                return DefaultSsdpDiscoveryDependencies.configureSsdpUdpSocketOptions((SocketOptions.UDPSocketOptions) o);
            case 1:
                return DefaultSsdpDiscoveryDependencies.configureHttpClient((HttpClientConfig) o);
            case 2:
                return DefaultSsdpDiscoveryDependencies.configureHttpTimeout((HttpTimeoutConfig) o);
            case 3:
                return DefaultSsdpDiscoveryDependencies.configureUserAgent((UserAgentConfig) o);
            default:
                return JvmSsdpAliveListener.isCastingMulticastInterface((NetworkInterface) o);
        }
    }
}
