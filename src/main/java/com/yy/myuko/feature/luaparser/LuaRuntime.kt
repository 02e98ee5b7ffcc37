/*
 * Bridges LuaJ and the app's LuaValue model. LuaRuntime keeps one Globals table for its whole
 * life: execute compiles text into it and converts what the chunk returns with toAppValue, while
 * register and setGlobal convert app values with toLuaJ. Functions cross in both directions. An
 * app LuaFunction becomes a VarArgFunction that converts its arguments in and its result out. A
 * LuaJ function becomes a LuaCallableValue that does the reverse on every call. Because globals
 * persist, a script only sees the names registered or set before it runs.
 */
package com.yy.myuko.feature.luaparser

import org.luaj.vm2.Globals
import org.luaj.vm2.LoadState
import org.luaj.vm2.LuaError
import org.luaj.vm2.Varargs
import org.luaj.vm2.compiler.LuaC
import org.luaj.vm2.lib.Bit32Lib
import org.luaj.vm2.lib.PackageLib
import org.luaj.vm2.lib.StringLib
import org.luaj.vm2.lib.TableLib
import org.luaj.vm2.lib.VarArgFunction
import org.luaj.vm2.lib.jse.JseBaseLib
import org.luaj.vm2.lib.jse.JseMathLib
import org.luaj.vm2.LuaValue as JLuaValue
import org.luaj.vm2.LuaTable as JLuaTable
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Runs Lua 5.2 source (LuaJ) for the app's scripts. Globals stay between [execute] calls, so a
 * script can define functions that later calls invoke. Only the base, string, table, math and
 * bit32 libraries are open: no file, OS or Java access.
 */
class LuaRuntime {
    /**
     * The libraries are loaded before the four names are set to nil, so the nil values replace
     * whatever the libraries put there. LoadState and LuaC must be installed for globals.load to
     * compile source text.
     */
    private val globals = Globals().apply {
        load(JseBaseLib())
        load(PackageLib())
        load(Bit32Lib())
        load(TableLib())
        load(StringLib())
        load(JseMathLib())
        LoadState.install(this)
        LuaC.install(this)
        set("dofile", JLuaValue.NIL)
        set("loadfile", JLuaValue.NIL)
        set("require", JLuaValue.NIL)
        set("package", JLuaValue.NIL)
    }

    /** Runs [code]; its return values become the result (nil, one value or a [LuaMultiValue]). */
    fun execute(code: String): LuaValue = try {
        // "script" is the chunk name that appears in LuaJ error messages. invoke returns Varargs,
        // which become LuaNil for no values, the value itself for one value, and LuaMultiValue for
        // more.
        globals.load(code, "script").invoke().toAppValue()
    } catch (error: LuaError) {
        // Only LuaError is wrapped. The original stays as the cause, and "lua error" is used when
        // it has no message.
        throw LuaScriptException(error.message ?: "lua error", error)
    }

    /** Makes [function] callable from scripts as global [name]. */
    fun register(name: String, function: LuaFunction) {
        // Setting the same name again replaces the earlier global, including one set by
        // Lua4Support.install.
        globals.set(name, function.toLuaJ())
    }

    /** Sets global [name] to [value]. */
    fun setGlobal(name: String, value: LuaValue) {
        globals.set(name, value.toLuaJ())
    }

    /** Reads global [name]. */
    fun getGlobal(name: String): LuaValue = globals.get(name).toAppValue()
}

/** A script failed: syntax error, runtime error or error() call. */
class LuaScriptException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)

/**
 * With no arguments the range 1..0 is empty, so the handler gets an empty list.
 */
private fun LuaFunction.toLuaJ(): JLuaValue = object : VarArgFunction() {
    override fun invoke(args: Varargs): Varargs {
        val list = (1..args.narg()).map { args.arg(it).toAppValue() }
        return this@toLuaJ.invoke(list).toVarargs()
    }
}

/**
 * Only a returned LuaMultiValue expands into several Lua return values. Any other value is
 * returned as one value.
 */
private fun LuaValue.toVarargs(): Varargs = when (this) {
    is LuaMultiValue -> JLuaValue.varargsOf(values.map { it.toLuaJ() }.toTypedArray())
    else -> toLuaJ()
}

/**
 * A LuaInteger outside the Int range becomes a double. For example, 3_000_000_000 is passed as
 * 3.0E9, and values above 2^53 lose precision. Table entries are set in list order, so a duplicate
 * key keeps its last value. A LuaMultiValue used as a single value keeps only its first element,
 * or nil when it is empty.
 */
internal fun LuaValue.toLuaJ(): JLuaValue = when (this) {
    LuaNil -> JLuaValue.NIL
    is LuaBoolean -> JLuaValue.valueOf(value)
    is LuaInteger -> if (value in Int.MIN_VALUE..Int.MAX_VALUE) JLuaValue.valueOf(value.toInt()) else JLuaValue.valueOf(value.toDouble())
    is LuaNumber -> JLuaValue.valueOf(value)
    is LuaString -> JLuaValue.valueOf(value)
    is LuaTable -> JLuaTable().also { table -> fields.forEach { table.set(it.key.toLuaJ(), it.value.toLuaJ()) } }
    is LuaCallableValue -> function.toLuaJ()
    is LuaMultiValue -> values.firstOrNull()?.toLuaJ() ?: JLuaValue.NIL
}

private fun Varargs.toAppValue(): LuaValue = when (narg()) {
    0 -> LuaNil
    1 -> arg1().toAppValue()
    else -> LuaMultiValue((1..narg()).map { arg(it).toAppValue() })
}

/**
 * The identity set holds the tables on the current conversion path, so a table that contains
 * itself does not recurse forever.
 */
internal fun JLuaValue.toAppValue(): LuaValue = toAppValue(Collections.newSetFromMap(IdentityHashMap()))

/**
 * The LuaInteger and TNUMBER checks come before isstring because LuaJ reports numbers as strings
 * too. A whole double becomes LuaInteger (2.0 → LuaInteger(2)), while 2.5 stays LuaNumber.
 */
private fun JLuaValue.toAppValue(path: MutableSet<JLuaValue>): LuaValue = when {
    isnil() -> LuaNil
    isboolean() -> LuaBoolean(toboolean())
    this is org.luaj.vm2.LuaInteger -> LuaInteger(tolong())
    type() == JLuaValue.TNUMBER -> todouble().let { d ->
        if (d % 1.0 == 0.0 && d >= Long.MIN_VALUE && d <= Long.MAX_VALUE) LuaInteger(d.toLong()) else LuaNumber(d)
    }
    isstring() -> LuaString(tojstring())
    // A table already on the path is rendered as its tojstring text. It is removed from the path
    // afterwards, so the same table reached through two sibling keys is converted twice rather
    // than turned into text.
    istable() -> if (!path.add(this)) LuaString(tojstring()) else LuaTable(buildList {
        // Iteration starts with a nil key and follows next until LuaJ returns a nil key.
        var key: JLuaValue = JLuaValue.NIL
        while (true) {
            val next = next(key)
            key = next.arg1()
            if (key.isnil()) break
            add(LuaKeyValueField(key.toAppValue(path), next.arg(2).toAppValue(path)))
        }
    }).also { path.remove(this) }
    // Each call converts its arguments to LuaJ and its results back again. The wrapper keeps the
    // LuaJ function reachable for as long as the value lives.
    isfunction() -> {
        val fn = this
        LuaCallableValue { args -> fn.invoke(JLuaValue.varargsOf(args.map { it.toLuaJ() }.toTypedArray())).toAppValue() }
    }
    else -> LuaString(tojstring())
}
