// Plain stand-in for the QuickJS Android binding (com.quickjs), which no repository serves: only
// the members the app calls. There is no JavaScript engine behind it; executeScript fails with
// UnsupportedOperationException, which the app's JsRunner reports as an execution error.
package com.quickjs

import org.json.JSONArray
import org.json.JSONObject

class QuickJS private constructor() : AutoCloseable {
    fun createContext(): JSContext = JSContext()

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

open class JSObject {
    open fun toJSONObject(): JSONObject = JSONObject()
}

class JSArray : JSObject() {
    fun length(): Int = 0
    operator fun get(index: Int): Any? = null
    fun toJSONArray(): JSONArray = JSONArray()
}

class JSFunction : JSObject() {
    fun call(receiver: JSObject?, args: JSArray?): Any? = null
}

class JSContext : JSObject(), AutoCloseable {
    private val plugins = mutableListOf<Plugin>()
    private val methods = mutableMapOf<String, JavaCallback>()

    fun registerJavaMethod(callback: JavaCallback, name: String) {
        methods[name] = callback
    }

    fun addPlugin(plugin: Plugin) {
        plugins += plugin
        plugin.setup(this)
    }

    fun executeScript(script: String, fileName: String?): Any? =
        throw UnsupportedOperationException("QuickJS is not available in this build")

    override fun close() {
        plugins.forEach { it.close(this) }
        plugins.clear()
        methods.clear()
    }
}
