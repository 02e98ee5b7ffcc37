/*
 * Gives each thread its own value, built by Utf8Old.a on that thread's first get. The getClass
 * call only makes a null holder throw NullPointerException at that point.
 */
package app.dispatch;

import androidx.emoji2.text.flatbuffer.Utf8Old;

public final class Utf8ThreadLocal extends ThreadLocal {
    public final StaticValueSupplier holder;

    public Utf8ThreadLocal(StaticValueSupplier staticValueSupplier) {
        this.holder = staticValueSupplier;
    }

    @Override
    public final Object initialValue() {
        this.holder.getClass();
        return Utf8Old.a();
    }
}
