/*
 * A resolver for CallbackToFutureAdapter. When the adapter attaches its completer, the captured
 * request and that completer are passed to RequestWithCallback.a for branch 0, or to b for any
 * other branch. That call's result is then returned from attachCompleter.
 */
package app.dispatch;

import androidx.camera.core.imagecapture.RequestWithCallback;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class RequestResolver implements CallbackToFutureAdapter.Resolver {
    public final int branch;
    public final RequestWithCallback request;

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer it) {
        int i = this.branch;
        RequestWithCallback requestWithCallback = this.request;
        switch (i) {
            case 0:
                return RequestWithCallback.a(requestWithCallback, it);
            default:
                return RequestWithCallback.b(requestWithCallback, it);
        }
    }

    public RequestResolver(RequestWithCallback requestWithCallback, int i) {
        this.branch = i;
        this.request = requestWithCallback;
    }
}
