/*
 * Adapts two status-code readers to one single-argument function type, choosing between them by
 * the number given at construction.
 */
package com.yy.myuko.component.ktor.addressing;

import io.ktor.client.call.HttpClientCall;

import kotlin.jvm.functions.Function1;

// 按 $arity 分派，从请求结果中读取状态码
public final class AddressingFunction1 implements Function1<Object, Integer> {
    public final int $arity;

    public AddressingFunction1(int arity) {
        super();
        this.$arity = arity;
    }

    @Override
    public final Integer invoke(Object call) {
        // Arity 0 uses the race reader, and every other value, including negatives, falls to the
        // routing reader. The argument must be an HttpClientCall, or the cast throws
        // ClassCastException.
        switch ($arity) {
            case 0:
                return AddressingPluginKt$raceHttpRequests$8.readStatusCode((HttpClientCall) call);
            default: {
                return AddressingPluginKt$routeHttpRequests$5.readStatusCode((HttpClientCall) call);
            }
        }
    }
}
