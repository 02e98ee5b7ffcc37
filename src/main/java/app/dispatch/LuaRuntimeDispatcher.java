/*
 * Lets one class stand for thirty built-in Lua functions. Each instance keeps a mode, and invoke
 * hands the argument list to the static built-in that matches that mode. Modes 0 to 4 go to
 * Lua4Support and modes 5 onward go to LuaRuntime, so whatever registers these functions must pair
 * each one with the right number. The list is passed on as is, with no length or type check here,
 * and the LuaValue that the built-in returns becomes the call's result.
 */
package app.dispatch;

import com.yy.myuko.feature.luaparser.LuaFunction;
import com.yy.myuko.feature.luaparser.LuaValue;

import java.util.List;

// Lua function whose body is one of the runtime's built-ins, chosen by mode.
public final class LuaRuntimeDispatcher implements LuaFunction {
    /**
     * The only state an instance holds, so two instances with the same mode always call the same
     * built-in.
     */
    public final int mode;

    public LuaRuntimeDispatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public LuaValue invoke(List args) {
        // The switch reads only mode and args, so nothing has to be set up before each call.
        switch (mode) {
            case 0:
                return com.yy.myuko.feature.luaparser.lua4.Lua4Support.lua4Builtin0(args);
            case 1:
                return com.yy.myuko.feature.luaparser.lua4.Lua4Support.lua4Builtin1(args);
            case 2:
                return com.yy.myuko.feature.luaparser.lua4.Lua4Support.lua4Builtin2(args);
            case 3:
                return com.yy.myuko.feature.luaparser.lua4.Lua4Support.lua4Builtin3(args);
            case 4:
                return com.yy.myuko.feature.luaparser.lua4.Lua4Support.lua4Builtin4(args);
            // From mode 5 the target moves from Lua4Support to LuaRuntime. The built-in number in
            // each method name equals the mode value.
            case 5:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin5(args);
            case 6:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin6(args);
            case 7:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin7(args);
            case 8:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin8(args);
            case 9:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin9(args);
            case 10:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin10(args);
            case 11:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin11(args);
            case 12:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin12(args);
            case 13:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin13(args);
            case 14:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin14(args);
            case 15:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin15(args);
            case 16:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin16(args);
            case 17:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin17(args);
            case 18:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin18(args);
            case 19:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin19(args);
            case 20:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin20(args);
            case 21:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin21(args);
            case 22:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin22(args);
            case 23:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin23(args);
            case 24:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin24(args);
            case 25:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin25(args);
            case 26:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin26(args);
            case 27:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin27(args);
            case 28:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin28(args);
            // Mode 29 reaches this branch, and so does any unlisted value such as -1 or 30, which
            // therefore quietly runs runtimeBuiltin29.
            default:
                return com.yy.myuko.feature.luaparser.LuaRuntime.runtimeBuiltin29(args);
        }
    }
}
