/*
 * Captures all arguments of a composable call so it can be replayed later with a Composer and an
 * int. Which call is replayed depends on the constructor used, since each one fixes outerId. The
 * slots are shared Object fields, so their names say nothing about meaning, and invoke casts each
 * one back to the type its constructor accepted.
 */
package app.dispatch;

import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import com.yy.myuko.feature.dynamiclayout.support.BindsValue;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldState;

import java.util.Map;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

// 日期选择器与首页脚手架共用的重组回调；构造函数决定 outerId。
public final class DatePickerScaffoldAdapter implements Function2 {
    public final int outerId;
    /**
     * Holds a Modifier for branch 0 and a HomeScaffoldState for branch 1.
     */
    public final Object first;
    public final Function2 slot;
    public final Object second;
    public final Function function;
    /**
     * In branch 0 this is the DatePickerColors; in branch 1 it is a Function4, even though the
     * second constructor lists it seventh.
     */
    public final Object third;
    public final Object fourth;
    public final float dimension;
    public final Object fifth;
    public final int changed;

    public DatePickerScaffoldAdapter(Modifier first, Function2 slot, Function2 second, Function2 function, DatePickerColors third, TextStyle fourth, float dimension, Function2 fifth, int changed) {
        this.outerId = 0;
        this.first = first;
        this.slot = slot;
        this.second = second;
        this.function = function;
        this.third = third;
        this.fourth = fourth;
        this.dimension = dimension;
        this.fifth = fifth;
        this.changed = changed;
    }

    /**
     * Argument order here matches the argument order of recomposeHomeScaffold. For example, the
     * Map stored in fifth is passed sixth, after the Function4 in function, so swapping field
     * assignments would feed a wrong type and fail with ClassCastException only when invoke runs.
     */
    public DatePickerScaffoldAdapter(HomeScaffoldState first, BindsValue second, float dimension, Function2 slot, Function4 function, Map fifth, Function4 third, Function1 fourth, int changed) {
        this.outerId = 1;
        this.first = first;
        this.second = second;
        this.dimension = dimension;
        this.slot = slot;
        this.function = function;
        this.fifth = fifth;
        this.third = third;
        this.fourth = fourth;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.outerId) {
            case 0:
                return DatePickerKt.H((Modifier) this.first, this.slot, (Function2) this.second, (Function2) this.function, (DatePickerColors) this.third, (TextStyle) this.fourth, this.dimension, (Function2) this.fifth, this.changed, (Composer) p1, ((Integer) p2).intValue());
            default:
                return HomeScaffoldKt.recomposeHomeScaffold((HomeScaffoldState) this.first, (BindsValue) this.second, this.dimension, this.slot, (Function4) this.function, (Map) this.fifth, (Function4) this.third, (Function1) this.fourth, this.changed, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
