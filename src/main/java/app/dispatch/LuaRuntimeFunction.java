/*
 * Wraps a LuaLocation and a selector into a LuaFunction, so one class can expose four LuaRuntime
 * entry points. Each entry point receives the call's argument list together with the captured
 * location.
 */
package app.dispatch;

import com.yy.myuko.feature.luaparser.LuaFunction;
import com.yy.myuko.feature.luaparser.LuaLocation;
import com.yy.myuko.feature.luaparser.LuaRuntime;
import com.yy.myuko.feature.luaparser.LuaValue;

import java.util.List;

public final class LuaRuntimeFunction implements LuaFunction {
    public final int kind;
    public final LuaLocation location;

    @Override
    public final LuaValue invoke(List args) {
        int lambdaKind = this.kind;
        // Kinds 0, 1 and 2 pick invoke, apply and call; any other value, such as 3 or -1, falls
        // through to evaluateWithLocation.
        switch (lambdaKind) {
            case 0:
                LuaValue luaValue = LuaRuntime.invokeWithLocation(args, this.location);
                return luaValue;
            case 1:
                LuaValue luaValue2 = LuaRuntime.applyWithLocation(args, this.location);
                return luaValue2;
            case 2:
                return LuaRuntime.callWithLocation(args, this.location);
            default:
                LuaValue luaValue3 = LuaRuntime.evaluateWithLocation(args, this.location);
                return luaValue3;
        }
    }

    public LuaRuntimeFunction(LuaLocation luaLocation, int i) {
        this.kind = i;
        this.location = luaLocation;
    }
}
