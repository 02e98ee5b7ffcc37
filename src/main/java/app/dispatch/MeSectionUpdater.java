/*
 * Holds the arguments of a me-page section composable and replays them on a later call with a
 * Composer and a boxed int. kind 0 calls restartMeSection and any other value calls
 * restartMeSectionList; both receive the same captured values in the same order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;
import com.yy.myuko.shared.presentation.screen.main.me.MeSectionLoad;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MeSectionUpdater implements Function2 {
    // Selects which composable this instance forwards to.
    public final int kind;
    public final List items;
    public final MeSectionLoad load;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function1 onItem;
    public final int intArg;

    /**
     * Parameter order is items, load, two actions, the item callback, then the int argument and
     * finally kind.
     */
    public MeSectionUpdater(List list, MeSectionLoad meSectionLoad, Function0 function0, Function0 function02, Function1 function1, int i9, int i10) {
        this.kind = i10;
        this.items = list;
        this.load = meSectionLoad;
        this.firstAction = function0;
        this.secondAction = function02;
        this.onItem = function1;
        this.intArg = i9;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj2 must be a non-null Integer, since it is unboxed before either call.
        switch (this.kind) {
            case 0:
                return MePageKt.restartMeSection(this.items, this.load, this.firstAction, this.secondAction, this.onItem, this.intArg, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return MePageKt.restartMeSectionList(this.items, this.load, this.firstAction, this.secondAction, this.onItem, this.intArg, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
