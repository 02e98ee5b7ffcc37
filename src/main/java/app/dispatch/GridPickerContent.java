/*
 * Recomposes either the film grid or the wheel picker as a Function2 over a Composer and a changed
 * Integer, from arguments captured at construction. The constructor used fixes kind: the one
 * taking a Function3 builder sets 0 for FilmGridKt, and the one taking a List builder sets 1 for
 * WheelPickerKt. Shared fields hold values of different types per kind, and invoke() casts them
 * back.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.widget.WheelPickerKt;
import com.yy.myuko.shared.presentation.widget.film.FilmGridKt;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class GridPickerContent implements Function2 {
    // 0 recomposes the film grid, 1 the wheel picker
    public final int kind;
    public final List items;
    public final int count;
    public final Modifier modifier;
    public final float weight;
    /**
     * A Function3 item builder for the grid or a List for the picker; typed Object so both fit in
     * one field.
     */
    public final Object builder;
    /**
     * Stored as kotlin.Function, the common supertype of the grid's Function1 callback and the
     * picker's Function2 callback.
     */
    public final Function onSelect;
    public final int selected;
    public final int flags;

    /**
     * Parameter order mirrors recomposeFilmGrid, so invoke() forwards the fields in declaration
     * order.
     */
    public GridPickerContent(List items, int count, Modifier modifier, float weight, Function3 builder, Function1 onSelect, int selected, int flags) {
        super();
        this.kind = 0;
        this.items = items;
        this.count = count;
        this.modifier = modifier;
        this.weight = weight;
        this.builder = builder;
        this.onSelect = ((Function)onSelect);
        this.selected = selected;
        this.flags = flags;
    }

    /**
     * Parameter order mirrors recomposeWheelPicker: both lists, the callback and modifier come
     * first, then count, weight, selected and flags.
     */
    public GridPickerContent(List items, List builder, Function2 onSelect, Modifier modifier, int count, float weight, int selected, int flags) {
        super();
        this.kind = 1;
        this.items = items;
        this.builder = builder;
        this.onSelect = ((Function)onSelect);
        this.modifier = modifier;
        this.count = count;
        this.weight = weight;
        this.selected = selected;
        this.flags = flags;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // kind is final and set only by the two constructors, so it is always 0 or 1 and the
        // default branch always means the picker.
        switch(this.kind) {
            case 0: {
                return FilmGridKt.recomposeFilmGrid(this.items, this.count, this.modifier, this.weight, ((Function3)this.builder), ((Function1)this.onSelect), this.selected, this.flags, ((Composer)composer), ((int)(((Integer)changed))));
            }
            default: {
                return WheelPickerKt.recomposeWheelPicker(this.items, ((List)this.builder), ((Function2)this.onSelect), this.modifier, this.count, this.weight, this.selected, this.flags, ((Composer)composer), ((int)(((Integer)changed))));
            }
        }
    }
}
