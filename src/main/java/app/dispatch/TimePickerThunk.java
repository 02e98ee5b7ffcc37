/*
 * Binds one TimePickerState into a no-argument Function0 that, on each invoke, calls one of four
 * TimePickerKt functions with that state.
 */
package app.dispatch;

/**
 * No-argument lambda over a {@link androidx.compose.material3.TimePickerState};
 * {@code selector} picks the function that is called.
 */
public final class TimePickerThunk implements kotlin.jvm.functions.Function0 {
    public final androidx.compose.material3.TimePickerState state;
    public final int selector;

    /**
     * Unlike the sibling classes, this constructor takes the selector first.
     */
    public TimePickerThunk(int selector, androidx.compose.material3.TimePickerState state) {
        this.selector = selector;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return androidx.compose.material3.TimePickerKt.b(state);
            case 1:
                return androidx.compose.material3.TimePickerKt.F(state);
            case 2:
                return androidx.compose.material3.TimePickerKt.f(state);
            case 3:
            // Selector 3 and every unknown value call TimePickerKt.j.
            default:
                return androidx.compose.material3.TimePickerKt.j(state);
        }
    }
}
