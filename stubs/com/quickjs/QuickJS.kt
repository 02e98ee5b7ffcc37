// Stand-in for the QuickJS Android binding (com.quickjs), which no repository serves: only the
// members the app calls, handed on to Mozilla Rhino (org.mozilla:rhino, pure Java, run interpreted
// as on Android). A context is one Rhino global scope: executeScript gives the script's value (text,
// numbers, booleans; arrays and objects as JSArray/JSObject), a registered Java method is a global
// function, and a JSFunction calls back into the script from any thread (the app's timers).
package com.quickjs

import org.json.JSONArray
import org.json.JSONObject
import org.mozilla.javascript.BaseFunction
import org.mozilla.javascript.Context
import org.mozilla.javascript.Function
import org.mozilla.javascript.NativeArray
import org.mozilla.javascript.NativeJSON
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.Undefined
import org.mozilla.javascript.Wrapper

class QuickJS private constructor() : AutoCloseable {
    fun createContext(): JSContext = JSContext(inRhino { it.initStandardObjects() })

    override fun close() {}

    companion object {
        @JvmStatic
        fun createRuntimeWithEventQueue(): QuickJS = QuickJS()
    }
}

/** A Java function callable from scripts. */
fun interface JavaCallback {
    fun invoke(receiver: JSObject, args: JSArray): Any?
}

/** Extension installed into a context (timers, console, …). */
abstract class Plugin {
    open fun setup(context: JSContext) {}
    open fun close(context: JSContext) {}
}

/** A script value [js] that lives in the global scope [scope]. */
open class JSObject internal constructor(internal val scope: Scriptable, internal val js: Scriptable) {
    open fun toJSONObject(): JSONObject = JSONObject(json())

    internal fun json(): String = inRhino { NativeJSON.stringify(it, scope, js, null, null).toString() }
}

class JSArray internal constructor(scope: Scriptable, js: Scriptable) : JSObject(scope, js) {
    fun length(): Int = (js as NativeArray).length.toInt()
    operator fun get(index: Int): Any? = fromRhino(scope, js.get(index, js))
    fun toJSONArray(): JSONArray = JSONArray(json())
}

class JSFunction internal constructor(scope: Scriptable, js: Function) : JSObject(scope, js) {
    fun call(receiver: JSObject?, args: JSArray?): Any? = inRhino { cx ->
        val argv = args?.let { a -> Array(a.length()) { a.js.get(it, a.js) } } ?: emptyArray()
        fromRhino(scope, (js as Function).call(cx, scope, receiver?.js ?: scope, argv))
    }
}

class JSContext internal constructor(global: ScriptableObject) : JSObject(global, global), AutoCloseable {
    private val plugins = mutableListOf<Plugin>()

    fun registerJavaMethod(callback: JavaCallback, name: String) {
        val function = object : BaseFunction(scope, ScriptableObject.getFunctionPrototype(scope)) {
            override fun call(cx: Context, callScope: Scriptable, thisObj: Scriptable?, args: Array<Any?>): Any? {
                val receiver = thisObj?.let { JSObject(scope, it) } ?: this@JSContext
                return when (val result = callback.invoke(receiver, JSArray(scope, cx.newArray(scope, args)))) {
                    null -> Undefined.instance
                    is JSObject -> result.js
                    else -> Context.javaToJS(result, scope)
                }
            }
        }
        ScriptableObject.putProperty(scope, name, function)
    }

    fun addPlugin(plugin: Plugin) {
        plugins += plugin
        plugin.setup(this)
    }

    fun executeScript(script: String, fileName: String?): Any? =
        inRhino { fromRhino(scope, it.evaluateString(scope, script, fileName ?: "script", 1, null)) }

    override fun close() {
        plugins.forEach { it.close(this) }
        plugins.clear()
    }
}

/** Runs [block] with a Rhino context entered on this thread (interpreted, ES6). */
private fun <T> inRhino(block: (Context) -> T): T {
    val cx = Context.enter()
    try {
        cx.setInterpretedMode(true)
        cx.languageVersion = Context.VERSION_ES6
        return block(cx)
    } finally {
        Context.exit()
    }
}

/** A Rhino value as QuickJS hands it to Java: integral numbers as Int, text as String, undefined as null. */
private fun fromRhino(scope: Scriptable, value: Any?): Any? = when (value) {
    null, Undefined.instance -> null
    is Wrapper -> value.unwrap()
    is Function -> JSFunction(scope, value)
    is NativeArray -> JSArray(scope, value)
    is Scriptable -> JSObject(scope, value)
    is CharSequence -> value.toString()
    is Number -> value.toDouble().let { d -> if (d % 1.0 == 0.0 && d in Int.MIN_VALUE.toDouble()..Int.MAX_VALUE.toDouble()) d.toInt() else d }
    else -> value
}
