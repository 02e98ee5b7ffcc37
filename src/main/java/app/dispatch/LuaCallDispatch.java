/*
 * Exposes one of thirty native functions of a Lua runtime through the LuaFunction interface, so
 * one class can stand in for any of them. kind picks the function, and runtime is passed along
 * with the argument list on every call. The class keeps no other state.
 */
package app.dispatch;

import com.yy.myuko.feature.luaparser.LuaFunction;
import com.yy.myuko.feature.luaparser.LuaRuntime;
import com.yy.myuko.feature.luaparser.LuaValue;

import java.util.List;

public final class LuaCallDispatch implements LuaFunction {
    // Index of the runtime's native function this instance forwards to.
    public final int kind;
    /**
     * Shared by all calls from this instance; each native function receives it explicitly as its
     * first argument.
     */
    public final LuaRuntime runtime;

    /**
     * There is no range check: kind 29 and every value outside 0 to 28, negative ones included,
     * reach nativeFunction29.
     */
    public LuaCallDispatch(LuaRuntime luaRuntime, int i9) {
        this.kind = i9;
        this.runtime = luaRuntime;
    }

    @Override
    public final LuaValue invoke(List list) {
        // Case numbers map one to one onto the nativeFunction suffixes up to 28. Adding a native
        // function means extending this switch and moving the default; otherwise any new index
        // would also fall to nativeFunction29.
        switch (this.kind) {
            case 0:
                return LuaRuntime.nativeFunction0(this.runtime, list);
            case 1:
                return LuaRuntime.nativeFunction1(this.runtime, list);
            case 2:
                return LuaRuntime.nativeFunction2(this.runtime, list);
            case 3:
                return LuaRuntime.nativeFunction3(this.runtime, list);
            case 4:
                return LuaRuntime.nativeFunction4(this.runtime, list);
            case 5:
                return LuaRuntime.nativeFunction5(this.runtime, list);
            case 6:
                return LuaRuntime.nativeFunction6(this.runtime, list);
            case 7:
                return LuaRuntime.nativeFunction7(this.runtime, list);
            case 8:
                return LuaRuntime.nativeFunction8(this.runtime, list);
            case 9:
                return LuaRuntime.nativeFunction9(this.runtime, list);
            case 10:
                return LuaRuntime.nativeFunction10(this.runtime, list);
            case 11:
                return LuaRuntime.nativeFunction11(this.runtime, list);
            case 12:
                return LuaRuntime.nativeFunction12(this.runtime, list);
            case 13:
                return LuaRuntime.nativeFunction13(this.runtime, list);
            case 14:
                return LuaRuntime.nativeFunction14(this.runtime, list);
            case 15:
                return LuaRuntime.nativeFunction15(this.runtime, list);
            case 16:
                return LuaRuntime.nativeFunction16(this.runtime, list);
            case 17:
                return LuaRuntime.nativeFunction17(this.runtime, list);
            case 18:
                return LuaRuntime.nativeFunction18(this.runtime, list);
            case 19:
                return LuaRuntime.nativeFunction19(this.runtime, list);
            case 20:
                return LuaRuntime.nativeFunction20(this.runtime, list);
            case 21:
                return LuaRuntime.nativeFunction21(this.runtime, list);
            case 22:
                return LuaRuntime.nativeFunction22(this.runtime, list);
            case 23:
                return LuaRuntime.nativeFunction23(this.runtime, list);
            case 24:
                return LuaRuntime.nativeFunction24(this.runtime, list);
            case 25:
                return LuaRuntime.nativeFunction25(this.runtime, list);
            case 26:
                return LuaRuntime.nativeFunction26(this.runtime, list);
            case 27:
                return LuaRuntime.nativeFunction27(this.runtime, list);
            case 28:
                return LuaRuntime.nativeFunction28(this.runtime, list);
            default:
                return LuaRuntime.nativeFunction29(this.runtime, list);
        }
    }
}
