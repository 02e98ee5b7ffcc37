/*
 * A three-argument function of a layout scope, a Composer and an Integer mask. It passes the
 * stored action and state, with those three, to one of two MainScreenKt composables.
 */
package app.dispatch;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ScopeLambda implements Function3 {
    public final Function1 action;
    public final State state;
    // 0 renders into a column scope, anything else into a row scope.
    public final int factoryId;

    /**
     * The int i becomes factoryId, which also decides which scope type invoke() will expect.
     */
    public ScopeLambda(Function1 function1, State state, int i) {
        this.factoryId = i;
        this.action = function1;
        this.state = state;
    }
    @Override
    public final Object invoke(Object scope, Object $composer, Object $changed) {
        // The scope cast must match the id: id 0 needs a ColumnScope and any other id a RowScope.
        // A mismatch throws ClassCastException.
        switch (this.factoryId) {
            case 0: {
                return MainScreenKt.mainColumnContent(this.action, this.state, (ColumnScope)scope, (Composer)$composer, ((Integer)$changed).intValue());
            }
            default: {
                return MainScreenKt.mainRowContent(this.action, this.state, (RowScope)scope, (Composer)$composer, ((Integer)$changed).intValue());
            }
        }
    }
}
