/*
 * Captures a list, a string, a boolean, a callback and an int, and exposes them as a two-argument
 * Kotlin function. Invoke appends the Composer and the unboxed Integer it receives to the five
 * captured values, then calls one of two static skin store helpers chosen by classId.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SkinStoreComposableLambda implements Function2 {
    // Selects which composable this instance forwards to.
    public final int classId;
    public final int changed;
    public final Function1 callback;
    public final boolean flag;
    public final List items;
    public final String text;

    /**
     * Parameter order differs from field order: the second-to-last int is stored in changed and
     * the last in classId. Swapping them at a call site silently selects a different branch.
     */
    public SkinStoreComposableLambda(List list, String str, boolean flag, Function1 function1, int i, int i2) {
        this.classId = i2;
        this.items = list;
        this.text = str;
        this.flag = flag;
        this.callback = function1;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                // The second argument is unboxed, so a null Integer throws NullPointerException.
                return SkinStoreScreenKt.C(this.items, this.text, this.flag, this.callback, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return SkinStoreScreenKt.A0(this.items, this.text, this.flag, this.callback, this.changed, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
