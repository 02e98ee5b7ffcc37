/*
 * Captures a float and two Object slots, and when called with two arguments forwards them to
 * HomeHeaderShortcutsKt.e or TabBarKt.w. The constructor used sets method_id and the slot types:
 * (HomeHeaderShortcut, String, float) gives 0, and (float, Function2, TextStyle) gives 1.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;

import com.yy.myuko.shared.presentation.screen.episode.widget.TabBarKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeHeaderShortcut;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeHeaderShortcutsKt;

import kotlin.jvm.functions.Function2;

// 按 method_id 分发到对应的函数；first/second 的实际类型取决于 method_id
public final class HomeHeaderShortcutLambda implements Function2 {
    public final int method_id;
    public final float value;
    public final Object first;
    public final Object second;

    public HomeHeaderShortcutLambda(HomeHeaderShortcut HomeHeaderShortcut, String String, float value) {
        this.method_id = 0;
        this.first = HomeHeaderShortcut;
        this.second = String;
        this.value = value;
    }

    public HomeHeaderShortcutLambda(float value, Function2 Function2, TextStyle TextStyle) {
        this.method_id = 1;
        this.value = value;
        this.first = Function2;
        this.second = TextStyle;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (method_id) {
            case 0:
                return HomeHeaderShortcutsKt.e((HomeHeaderShortcut) first, (String) second, value, (Composer) p1, (Integer) p2);
            default:
                // Here p1 is cast to String rather than Composer, so an id-1 instance must be
                // called with a String first, while an id-0 instance expects a Composer in that
                // position.
                return TabBarKt.w(value, (Function2) first, (TextStyle) second, (String) p1, (Integer) p2);
        }
    }
}
