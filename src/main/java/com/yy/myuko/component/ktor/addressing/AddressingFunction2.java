/*
 * Puts three two-argument callbacks behind one function class that share one captured target
 * object. The constructor's arity picks which callback invoke runs.
 */
package com.yy.myuko.component.ktor.addressing;

import com.yy.myuko.feature.addressing.model.Endpoint;

import io.ktor.http.URLBuilder;

import kotlin.jvm.functions.Function2;

// 按 $arity 分派到对应的双参 lambda 实现
public final class AddressingFunction2 implements Function2<Object, Object, Object> {
    public final int $arity;
    public final Object target;

    public AddressingFunction2(Object target, int arity) {
        super();
        this.$arity = arity;
        this.target = target;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        // Case 0 passes target as a String with an Endpoint and a Throwable, and case 1 passes a
        // String with two URLBuilders. Any other value passes target as a MmtlsLoopbackTarget with
        // two URLBuilders. Arguments of the wrong type throw ClassCastException at the cast.
        switch ($arity) {
            case 0:
                return AddressingPluginKt$AddressingPlugin$2$2.logLocalProxyRefused((String) target, (Endpoint) a, (Throwable) b);
            case 1: {
                return MmtlsLoopbackPluginKt$MmtlsLoopbackPlugin$2$1.applyLoopbackHost((String) target, (URLBuilder) a, (URLBuilder) b);
            }
            default:
                return MmtlsLoopbackPluginKt$MmtlsLoopbackPlugin$2$1.applyLoopbackTarget((MmtlsLoopbackTarget) target, (URLBuilder) a, (URLBuilder) b);
        }
    }
}
