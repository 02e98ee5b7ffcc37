/*
 * Exposes fourteen Lua builtins, such as print, type, pairs, pcall and setmetatable, as
 * LuaFunction objects. Each instance binds a runtime and a selector, and invoke hands that runtime
 * plus the argument list to the matching builtin, returning its LuaValue. Instances built with the
 * same runtime all pass that one runtime to their builtins.
 */
package app.dispatch;

import com.yy.myuko.feature.luaparser.LuaFunction;
import com.yy.myuko.feature.luaparser.LuaRuntime;
import com.yy.myuko.feature.luaparser.LuaValue;

import java.util.List;

public final class LuaRuntimeDispatcher2 implements LuaFunction {
    public final int selector;
    public final LuaRuntime runtime;

    public LuaRuntimeDispatcher2(LuaRuntime runtime, int selector) {
        this.selector = selector;
        this.runtime = runtime;
    }

    @Override
    public final LuaValue invoke(List list) {
        // The list is passed on unchanged; this class checks neither its length nor its element
        // types.
        switch (selector) {
            case 0: return LuaRuntime.builtinPrint(runtime, list);
            case 1: return LuaRuntime.builtinType(runtime, list);
            case 2: return LuaRuntime.builtinToString(runtime, list);
            case 3: return LuaRuntime.builtinToNumber(runtime, list);
            case 4: return LuaRuntime.builtinPairs(runtime, list);
            case 5: return LuaRuntime.builtinIpairs(runtime, list);
            case 6: return LuaRuntime.builtinNext(runtime, list);
            case 7: return LuaRuntime.builtinSelect(runtime, list);
            case 8: return LuaRuntime.builtinError(runtime, list);
            case 9: return LuaRuntime.builtinAssert(runtime, list);
            case 10: return LuaRuntime.builtinPcall(runtime, list);
            case 11: return LuaRuntime.builtinRawGet(runtime, list);
            case 12: return LuaRuntime.builtinRawSet(runtime, list);
            // Every selector above 12, and any negative one, lands on setmetatable.
            default: return LuaRuntime.builtinSetMetatable(runtime, list);
        }
    }
}
