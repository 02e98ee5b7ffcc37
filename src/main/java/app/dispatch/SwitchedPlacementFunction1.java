/*
 * Wraps one of two placement routines as a Function1 that a layout calls with its
 * Placeable.PlacementScope while placing children. Kind 0 carries a tab row's placeable, two lists
 * and two ints. Kind 1 carries a row measure policy's placeable array, two ints and an int array
 * of positions. invoke() casts the stored objects back to the types for its kind and always passes
 * the scope as the last argument.
 */
package app.dispatch;

import androidx.compose.foundation.layout.RowMeasurePolicy;
import androidx.compose.ui.layout.Placeable;

import com.yy.myuko.shared.presentation.widget.FixedTabRowKt;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class SwitchedPlacementFunction1 implements Function1 {
    // Selects which placement call invoke() performs.
    public final int kind;

    public final Object firstValue;

    public final Object secondValue;

    public final Object thirdValue;

    public final int firstNumber;

    public final int secondNumber;

    /**
     * Kind 0: the arguments reach FixedTabRowKt.placeTabs in the same order they are given here.
     */
    public SwitchedPlacementFunction1(Placeable placeable, ArrayList firstList, ArrayList secondList, int firstNumber, int secondNumber) {
        this.kind = 0;
        this.firstValue = placeable;
        this.secondValue = firstList;
        this.thirdValue = secondList;
        this.firstNumber = firstNumber;
        this.secondNumber = secondNumber;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object scope) {
        switch (this.kind) {
            case 0:
                return FixedTabRowKt.placeTabs((Placeable) this.firstValue, (ArrayList) this.secondValue, (ArrayList) this.thirdValue, this.firstNumber, this.secondNumber, (Placeable.PlacementScope) scope);
            default:
                // Only the kind 1 constructor leads here, so thirdValue holds an int[] rather than
                // a list.
                return RowMeasurePolicy.b((Placeable[]) this.firstValue, (RowMeasurePolicy) this.secondValue, this.firstNumber, this.secondNumber, (int[]) this.thirdValue, (Placeable.PlacementScope) scope);
        }
    }

    /**
     * positions is stored in thirdValue but forwarded last, after the two ints.
     */
    public SwitchedPlacementFunction1(Placeable[] placeables, RowMeasurePolicy rowMeasurePolicy, int firstNumber, int secondNumber, int[] positions) {
        this.kind = 1;
        this.firstValue = placeables;
        this.secondValue = rowMeasurePolicy;
        this.firstNumber = firstNumber;
        this.secondNumber = secondNumber;
        this.thirdValue = positions;
    }
}
