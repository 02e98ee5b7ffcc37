/*
 * Function object that fills a Ktor HeadersBuilder from the stored headers map, passing both to
 * the GET or the POST header helper as kind selects.
 */
package com.yy.myuko.feature.luaparser.lua4;

import io.ktor.http.HeadersBuilder;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class HeadersInvoker implements Function1 {
    public final int kind;
    public final Map headers;

    public HeadersInvoker(Map headers, int kind) {
        this.kind = kind;
        this.headers = headers;
    }

    @Override
    public final Object invoke(Object obj) {
        // kind 0 fills GET request headers, anything else POST request headers
        switch (this.kind) {
            case 0:
                // The invoke argument must be a HeadersBuilder, or the cast throws
                // ClassCastException.
                return DefaultLua4Host$httpGet$1.appendHeaders(this.headers, (HeadersBuilder) obj);
            // Every kind other than 0, negatives included, takes the POST helper.
            default:
                return DefaultLua4Host$httpPost$1.appendHeaders(this.headers, (HeadersBuilder) obj);
        }
    }
}
