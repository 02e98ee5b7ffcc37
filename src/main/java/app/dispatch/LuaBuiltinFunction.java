package app.dispatch;

import com.yy.myuko.feature.luaparser.LuaFunction;
import com.yy.myuko.feature.luaparser.LuaRuntime;
import com.yy.myuko.feature.luaparser.LuaValue;

import java.util.List;

/**
 * Lambda implementation of LuaFunction
 * Lua builtin that forwards its argument list to one of three
 * LuaRuntime functions sharing the `(List) -> LuaValue` shape.
 */
public final class LuaBuiltinFunction implements LuaFunction {

    public final int variant;

    public LuaBuiltinFunction(int variant) {
        this.variant = variant;
    }

    @Override
    public final LuaValue invoke(List p0) {
        // Variant 0 evaluates and 1 collects. Any other value, not just 2, forwards. The list is
        // passed on as given, so the targets handle null or empty lists.
        return switch (this.variant) {
            case 0 -> LuaRuntime.evaluateArgs(p0);
            case 1 -> LuaRuntime.collectArgs(p0);
            default -> LuaRuntime.forwardArgs(p0);
        };
    }
}
