/*
 * Recomposes one of two small composables as a Function2 over a Composer and a changed Integer,
 * holding a single item and flags. Kind 0 treats item as a ToggleableAppBarItem and passes it to
 * that class's static b. Any other kind treats it as a TaskType for WelfareContentKt.taskIcon.
 */
package app.dispatch;

import androidx.compose.material3.ToggleableAppBarItem;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.domain.welfare.model.TaskType;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;

import kotlin.jvm.functions.Function2;

public final class WelfareTaskContent implements Function2 {
    // selects which composable invoke() recomposes
    public final int kind;
    /**
     * Typed Object because its class depends on kind; an item of the wrong class fails the cast in
     * invoke().
     */
    public final Object item;
    public final int flags;

    public WelfareTaskContent(Object item, int flags, int kind) {
        super();
        this.kind = kind;
        this.item = item;
        this.flags = flags;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch(this.kind) {
            case 0: {
                return ToggleableAppBarItem.b(((ToggleableAppBarItem)this.item), this.flags, ((Composer)composer), ((int)(((Integer)changed))));
            }
            default: {
                return WelfareContentKt.taskIcon(((TaskType)this.item), this.flags, ((Composer)composer), ((int)(((Integer)changed))));
            }
        }
    }
}
