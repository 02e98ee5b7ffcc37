/*
 * Binds a MainActivity into a Function2 that takes a Composer and an int. It forwards them to
 * invokeRootContent for selector 0 and to invokeAppContent for any other value.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.app.MainActivity;

import kotlin.jvm.functions.Function2;

public final class MainActivityContent implements Function2 {
    public final int selector;
    public final MainActivity activity;

    public MainActivityContent(MainActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        // Both arguments are cast and unboxed before the switch, so a wrong type or a null int
        // fails the same way whichever branch would have run.
        int selector = this.selector;
        Composer composer = (Composer) value;
        int intValue = (Integer) value1;
        switch (selector) {
            case 0: return com.yy.myuko.app.MainActivity.invokeRootContent(activity, composer, intValue);
            default: return com.yy.myuko.app.MainActivity.invokeAppContent(activity, composer, intValue);
        }
    }
}
