package com.yy.myuko.feature.cast.ssdp;

import android.content.Context;

import io.ktor.client.HttpClient;
import io.ktor.network.selector.SelectorManager;

import kotlin.coroutines.Continuation;

/**
 * Injectable side-effect boundary for SSDP discovery: the selector, HTTP client,
 * search transport, alive listener and network lock can be substituted.
 */
public interface SsdpDiscoveryDependencies {
    DiscoveryNetworkLock createNetworkLock(Context context);

    SelectorManager createSelector();

    HttpClient createHttpClient();

    /**
     * Suspending call: it returns the transport or the coroutine suspension marker, with the
     * transport then delivered through the continuation.
     */
    Object bindSearchTransport(SelectorManager selector, Continuation<? super SsdpSearchTransport> continuation);

    SsdpMessageSource createAliveListener();
}
