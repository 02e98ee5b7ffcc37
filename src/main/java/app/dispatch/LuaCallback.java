/*
 * Turns a LuaRuntime into a one-argument callback on a LuaValue. Kind 0 converts the value, and
 * any other kind passes it to handleValue. The runtime's result is returned as it is.
 */
package app.dispatch;

import com.yy.myuko.feature.luaparser.LuaRuntime;
import com.yy.myuko.feature.luaparser.LuaValue;

import kotlin.jvm.functions.Function1;

public final class LuaCallback implements Function1 {
    public final int kind;
    public final LuaRuntime runtime;

    public LuaCallback(LuaRuntime luaRuntime, int kind) {
        this.kind = kind;
        this.runtime = luaRuntime;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return LuaRuntime.convertValue(this.runtime, (LuaValue) value);
            default:
                return LuaRuntime.handleValue(this.runtime, (LuaValue) value);
        }
    }
}
