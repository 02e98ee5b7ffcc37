/*
 * Captures two ints and, given a TextFieldBuffer, passes both ints and the buffer to
 * ImeEditCommand_androidKt.e when method_id is 0 or to ImeEditCommand_androidKt.f for any other
 * id. The ints are always forwarded first then second.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt;

import kotlin.jvm.functions.Function1;

// 按 method_id 分发到对应的函数
public final class ImeEditCommandLambda implements Function1 {
    public final int method_id;
    public final int first;
    public final int second;

    public ImeEditCommandLambda(int first, int second, int method_id) {
        this.method_id = method_id;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (method_id) {
            case 0:
                return ImeEditCommand_androidKt.e(first, second, (TextFieldBuffer) p1);
            default:
                return ImeEditCommand_androidKt.f(first, second, (TextFieldBuffer) p1);
        }
    }
}
