/*
 * Exposes thirteen Lua4Support builtins as registrable LuaFunction objects. Each instance binds
 * one Lua4Host and a selector, and invoke forwards the host together with the raw argument list to
 * the builtin that the selector picks, returning its LuaValue directly. Because the host is
 * captured per instance, the same builtin bound to two hosts runs against each host separately.
 */
package app.dispatch;

import com.yy.myuko.feature.luaparser.LuaFunction;
import com.yy.myuko.feature.luaparser.LuaValue;
import com.yy.myuko.feature.luaparser.lua4.Lua4Host;
import com.yy.myuko.feature.luaparser.lua4.Lua4Support;

import java.util.List;

// LuaFunction — one registrable body per switch arm; a selector picks
// the arm. Every arm gets the host and the argument list.

/**
 * <p>FORWARDS TO: {@link Lua4Support}</p>
 */
public final class Lua4FunctionAdapter implements LuaFunction {
    /**
     * Values 0 to 11 pick a named builtin; 12 and any other value reach thirteenthBuiltin.
     */
    public final int selector;
    public final Lua4Host host;
    /**
     * Nothing is validated here, so a bad selector or host shows up only when invoke runs.
     */
    public Lua4FunctionAdapter(Lua4Host host, int selector) {
        this.host = host; this.selector = selector;
    }

    @Override
    public final LuaValue invoke(List arg) {
        // The argument list is forwarded unmodified; any arity or type checks happen inside the
        // chosen builtin.
        switch (selector) {
            case 0:
                return Lua4Support.firstBuiltin(host, arg);
            case 1:
                return Lua4Support.secondBuiltin(host, arg);
            case 2:
                return Lua4Support.thirdBuiltin(host, arg);
            case 3:
                return Lua4Support.fourthBuiltin(host, arg);
            case 4:
                return Lua4Support.fifthBuiltin(host, arg);
            case 5:
                return Lua4Support.sixthBuiltin(host, arg);
            case 6:
                return Lua4Support.seventhBuiltin(host, arg);
            case 7:
                return Lua4Support.eighthBuiltin(host, arg);
            case 8:
                return Lua4Support.ninthBuiltin(host, arg);
            case 9:
                return Lua4Support.tenthBuiltin(host, arg);
            case 10:
                return Lua4Support.eleventhBuiltin(host, arg);
            case 11:
                return Lua4Support.twelfthBuiltin(host, arg);
            default:
                return Lua4Support.thirteenthBuiltin(host, arg);
        }
    }
}
