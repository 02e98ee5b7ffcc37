/*
 * Captures a TimePickerState, TimePickerColors and an int flag word, and when called with a
 * Composer and an Integer forwards all five to TimePickerKt t, H or o chosen by method_id, with o
 * taking every id other than 0 and 1.
 */
package app.dispatch;

import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerState;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

// 按 method_id 分发到对应的函数
public final class TimePickerContentLambda implements Function2 {
    public final int method_id;
    public final TimePickerState TimePickerState;
    public final TimePickerColors TimePickerColors;
    /**
     * Forwarded unchanged on every call; the Integer received in p2 is passed as a separate
     * argument, so the two values never mix.
     */
    public final int changedFlags;

    public TimePickerContentLambda(TimePickerState TimePickerState, TimePickerColors TimePickerColors, int changedFlags, int method_id) {
        this.method_id = method_id;
        this.TimePickerState = TimePickerState;
        this.TimePickerColors = TimePickerColors;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (method_id) {
            case 0:
                return TimePickerKt.t(TimePickerState, TimePickerColors, changedFlags, (Composer) p1, (Integer) p2);
            case 1:
                return TimePickerKt.H(TimePickerState, TimePickerColors, changedFlags, (Composer) p1, (Integer) p2);
            default:
                return TimePickerKt.o(TimePickerState, TimePickerColors, changedFlags, (Composer) p1, (Integer) p2);
        }
    }
}
