/*
 * Captures a long color and a Compose State, and when called with a DrawScope passes all three to
 * one of three drawing functions; ids 0 and 1 are explicit and any other id goes to
 * WideNavigationRailKt.k.
 */
package app.dispatch;

import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;

import kotlin.jvm.functions.Function1;

// 按 method_id 分发到对应的函数
public final class DrawScopeLambda implements Function1 {
    public final int method_id;
    public final long color;
    public final State State;

    /**
     * The color and State are fixed here and forwarded on every call, so only the DrawScope
     * differs between calls.
     */
    public DrawScopeLambda(long color, State State, int method_id) {
        this.method_id = method_id;
        this.color = color;
        this.State = State;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (method_id) {
            case 0:
                return HomeScaffoldKt.c(color, State, (DrawScope) p1);
            case 1:
                return ModalBottomSheetKt.e(color, State, (DrawScope) p1);
            default:
                return WideNavigationRailKt.k(color, State, (DrawScope) p1);
        }
    }
}
