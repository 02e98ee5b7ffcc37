/*
 * Boolean predicate adapter that tests each argument against one captured value, with the kind of
 * test chosen at construction.
 */
package com.yy.myuko.feature.videoplayer.player;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import okhttp3.Call;

public final class PredicateFunction implements Function1 {
    /**
     * 0 compares a captured resource URL string with a RequestTiming argument; any other value
     * matches a captured OkHttp Call against a Map.Entry.
     */
    public final int kind;
    public final Object captured;

    public PredicateFunction(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean matched;
        switch (this.kind) {
            case 0:
                matched = ExoPlayerNetworkDiagnostics.matchesResourceUrl((String) this.captured, (ExoPlayerNetworkDiagnostics.RequestTiming) obj);
                break;
            default:
                matched = GarlenexHttpDataSourceFactory.Companion.ProtocolRecorder.matchesCall((Call) this.captured, (Map.Entry) obj);
                break;
        }
        // Boxed because Function1 returns Object.
        return Boolean.valueOf(matched);
    }
}
