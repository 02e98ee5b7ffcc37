/*
 * A one-argument string callback bound to an upstream header map and a key. Kind 0 passes the
 * incoming string to CastProxyServer.resolvePlaylistUrl, and kind 1 passes it to
 * rewriteLocalPlaylist3.
 */
package app.dispatch;

import com.yy.myuko.feature.cast.proxy.CastProxyServer;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;

public final class CastProxyHandler implements Function1 {
    public final int kind;
    public final String key;
    public final LinkedHashMap upstreamHeaders;

    /**
     * Only the order of the two arguments chooses the kind. Passing the map first gives kind 0, so
     * swapping the arguments switches the instance to playlist rewriting.
     */
    public CastProxyHandler(LinkedHashMap upstreamHeaders, String key) {
        this.kind = 0;
        this.upstreamHeaders = upstreamHeaders;
        this.key = key;
    }

    public CastProxyHandler(String key, LinkedHashMap upstreamHeaders) {
        this.kind = 1;
        this.key = key;
        this.upstreamHeaders = upstreamHeaders;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String upstream = (String) obj;
                return CastProxyServer.resolvePlaylistUrl(this.upstreamHeaders, this.key, upstream);
            default:
                String playlist = (String) obj;
                return CastProxyServer.rewriteLocalPlaylist3(this.upstreamHeaders, this.key, playlist);
        }
    }
}
