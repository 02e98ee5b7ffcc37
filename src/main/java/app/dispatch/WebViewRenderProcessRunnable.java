/*
 * Captures a render process client, a WebView and a render process so a client notification can be
 * run later as a plain Runnable. Selector 0 forwards to the adapter's b helper and any other value
 * to a, both receiving the same three objects in the same order.
 */
package app.dispatch;

import android.webkit.WebView;

import androidx.webkit.WebViewRenderProcess;
import androidx.webkit.WebViewRenderProcessClient;
import androidx.webkit.internal.WebViewRenderProcessClientAdapter;
import androidx.webkit.internal.WebViewRenderProcessImpl;

public final class WebViewRenderProcessRunnable implements Runnable {
    public final int selector;
    public final WebViewRenderProcessClient client;
    public final WebView view;
    /**
     * Declared as the WebViewRenderProcess interface, although the constructor only accepts the
     * WebViewRenderProcessImpl implementation.
     */
    public final WebViewRenderProcess renderProcess;

    public WebViewRenderProcessRunnable(WebViewRenderProcessClient client, WebView view, WebViewRenderProcessImpl renderProcess, int selector) {
        this.selector = selector;
        this.client = client;
        this.view = view;
        this.renderProcess = renderProcess;
    }

    @Override
    public final void run() {
        // The run method returns nothing, so any result of the adapter call is discarded.
        switch (selector) {
            case 0: {
                WebView view = this.view;
                WebViewRenderProcess renderProcess = this.renderProcess;
                WebViewRenderProcessClientAdapter.b(client, view, renderProcess);
                return;
            }
            default: {
                WebView view = this.view;
                WebViewRenderProcess renderProcess = this.renderProcess;
                WebViewRenderProcessClientAdapter.a(client, view, renderProcess);
                return;
            }
        }
    }
}
