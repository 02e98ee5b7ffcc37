/*
 * Bundles two Function0 values with a kind selector into a Function1 whose argument type depends
 * on kind. The argument is a Boolean for the cast network case, a TextContextMenuSession for the
 * two text selection managers, a Throwable for the vertical panel and a LodeEdge for the
 * pull-to-load layout. Both captured functions are forwarded in order, first then second, ahead of
 * that argument.
 */
package app.dispatch;

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.selection.SelectionManager_androidKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt;

import com.yy.myuko.core.ui.foundation.widgets.LodeEdge;
import com.yy.myuko.core.ui.foundation.widgets.VerticalPullTLoadLayoutKt;
import com.yy.myuko.shared.presentation.screen.cast.CastNetworkPlatform_androidKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelComponentsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SelectionCallbackDispatcher implements Function1 {
    public final Function0 first;
    public final int kind;
    public final Function0 second;

    /**
     * kind sits between the two functions in the parameter list.
     */
    public SelectionCallbackDispatcher(Function0 function0, int i, Function0 function1) {
        this.kind = i;
        this.first = function0;
        this.second = function1;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The Boolean is unboxed, so a null argument throws NullPointerException here. The
                // other cases pass their argument on after a cast that accepts null.
                return CastNetworkPlatform_androidKt.castNetworkFlagLambda(this.first, this.second, ((Boolean) obj).booleanValue());
            case 1:
                return SelectionManager_androidKt.k(this.first, this.second, (TextContextMenuSession) obj);
            case 2:
                return TextFieldSelectionManager_androidKt.a(this.first, this.second, (TextContextMenuSession) obj);
            case 3:
                return VerticalPanelComponentsKt.verticalPanelErrorLambda(this.first, this.second, (Throwable) obj);
            default:
                return VerticalPullTLoadLayoutKt.verticalPullLoadEdgeLambda(this.first, this.second, (LodeEdge) obj);
        }
    }
}
