/*
 * Completion callback that holds a DisposableHandle. When called with a cause, it passes the
 * handle and that Throwable to BackgroundCancellationKt.disposeOnCancel or to
 * HttpRequestLifecycleKt.a, chosen by the selector.
 */
package app.dispatch;

import com.yy.myuko.component.ktor.BackgroundCancellationKt;

import io.ktor.client.plugins.HttpRequestLifecycleKt;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.DisposableHandle;

/**
 * 完成回调：按 {@code selector} 把保存的 {@link DisposableHandle} 和传入的异常转给对应的静态方法。
 */
public final class DisposableCancelCall implements Function1 {
    public final int selector;
    public final DisposableHandle handle;

    public DisposableCancelCall(DisposableHandle handle, int selector) {
        this.selector = selector;
        this.handle = handle;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object cause) {
        // The argument is cast to Throwable, so a null cause passes through the cast and any
        // non-Throwable throws ClassCastException.
        switch (selector) {
            case 0:
                return BackgroundCancellationKt.disposeOnCancel(this.handle, (Throwable) cause);
            default:
                return HttpRequestLifecycleKt.a(this.handle, (Throwable) cause);
        }
    }
}
