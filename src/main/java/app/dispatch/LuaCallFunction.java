/*
 * Adapts one captured value into a LuaFunction, so the interpreter can call it with a list of
 * arguments and get a LuaValue back. kind decides how the value is read: as a LuaTable for 0, an
 * Iterator for 1, an int array for 2, and a Function2 bridge for any other value.
 */
package app.dispatch;

import com.yy.myuko.feature.luaparser.LuaFunction;
import com.yy.myuko.feature.luaparser.LuaRuntime;
import com.yy.myuko.feature.luaparser.LuaTable;
import com.yy.myuko.feature.luaparser.LuaValue;
import com.yy.myuko.feature.luaparser.lua4.Lua4Support;
import com.yy.myuko.shared.domain.playback.usecase.PlayUrlResolveUseCase;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

/** Lua function bound to a captured value; {@code kind} selects the implementation. */
public final class LuaCallFunction implements LuaFunction {

    public final int kind;

    public final Object target;

    public LuaCallFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final LuaValue invoke(List list) {
        switch (this.kind) {
            case 0:
                return Lua4Support.tableCall((LuaTable) this.target, list);
            case 1:
                return LuaRuntime.iteratorStep((Iterator) this.target, list);
            case 2:
                // The same array object is passed on every call, so anything the helper writes
                // into it is seen by later calls and by the code that created the array.
                return LuaRuntime.counterStep((int[]) this.target, list);
            default:
                return PlayUrlResolveUseCase.bridgeCall((Function2) this.target, list);
        }
    }
}
