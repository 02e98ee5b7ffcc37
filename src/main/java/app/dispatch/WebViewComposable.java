/*
 * Captures the full argument set of a web view composable, so the composer can rerun it later.
 * That set is the state, modifier, enabled flag, navigator, three Function1 values and two flag
 * ints. classId chooses between a function in WebViewKt (0) and one in WebView_androidKt (any
 * other value). Both receive the same captured arguments in the same order, followed by the
 * composer and the int that invoke is given.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.multiplatform.webview.web.WebViewKt;
import com.multiplatform.webview.web.WebViewNavigator;
import com.multiplatform.webview.web.WebViewState;
import com.multiplatform.webview.web.WebView_androidKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WebViewComposable implements Function2 {
    // Selects the common or the Android web view body.
    public final int classId;
    public final boolean enabled;
    public final Function1 onAttached;
    public final Function1 onPageStarted;
    public final Function1 onDetached;
    public final WebViewNavigator navigator;
    /**
     * changedFlags and defaultFlags go to the target in that order, ahead of the composer. Since
     * both are int, swapping them in the constructor call would compile and pass each into the
     * other's slot.
     */
    public final int changedFlags;
    public final int defaultFlags;
    public final Modifier modifier;
    public final WebViewState state;

    public WebViewComposable(WebViewState state, Modifier modifier, boolean enabled, WebViewNavigator navigator, Function1 onAttached, Function1 onPageStarted, Function1 onDetached, int changedFlags, int defaultFlags, int classId) {
        this.classId = classId;
        this.state = state;
        this.modifier = modifier;
        this.enabled = enabled;
        this.navigator = navigator;
        this.onAttached = onAttached;
        this.onPageStarted = onPageStarted;
        this.onDetached = onDetached;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.classId) {
            case 0: {
                Composer composer = (Composer) p1;
                // Unboxing means a null second argument throws NullPointerException before the
                // target is called.
                int intValue = ((Integer) p2).intValue();
                return WebViewKt.c(this.state, this.modifier, this.enabled, this.navigator, this.onAttached, this.onPageStarted, this.onDetached, this.changedFlags, this.defaultFlags, composer, intValue);
            }
            default: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                return WebView_androidKt.d(this.state, this.modifier, this.enabled, this.navigator, this.onAttached, this.onPageStarted, this.onDetached, this.changedFlags, this.defaultFlags, composer, intValue);
            }
        }
    }
}
