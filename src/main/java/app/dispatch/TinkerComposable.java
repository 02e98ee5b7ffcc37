/*
 * A two-argument composable function that, given a Composer and an Integer, calls either the root
 * content (kind 0) or the app content (any other kind) for the captured activity object.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.app.MainActivityTinker;

import kotlin.jvm.functions.Function2;

public final class TinkerComposable implements Function2 {
    public final int kind;
    public final MainActivityTinker tinker;

    public TinkerComposable(MainActivityTinker mainActivityTinker, int kind) {
        this.kind = kind;
        this.tinker = mainActivityTinker;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                return MainActivityTinker.invokeRootContent(this.tinker, (Composer) p1, (Integer) p2);
            default:
                return MainActivityTinker.invokeAppContent(this.tinker, (Composer) p1, (Integer) p2);
        }
    }
}
