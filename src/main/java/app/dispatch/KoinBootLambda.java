/*
 * Wraps a KoinBootContext as a no-argument function; invoke passes the stored context to
 * KoinBoot.h for id 0, KoinBoot.d for id 1 and KoinBootContext.a for any other id, returning that
 * call's result.
 */
package app.dispatch;

import com.yy.myuko.component.koin.KoinBoot;
import com.yy.myuko.component.koin.KoinBootContext;

import kotlin.jvm.functions.Function0;

// 按 method_id 分发到对应的函数
public final class KoinBootLambda implements Function0 {
    public final int method_id;
    public final KoinBootContext KoinBootContext;

    public KoinBootLambda(KoinBootContext KoinBootContext, int method_id) {
        this.method_id = method_id;
        this.KoinBootContext = KoinBootContext;
    }

    @Override
    public final Object invoke() {
        switch (method_id) {
            case 0:
                return KoinBoot.h(KoinBootContext);
            case 1:
                return KoinBoot.d(KoinBootContext);
            default:
                return KoinBootContext.a(KoinBootContext);
        }
    }
}
