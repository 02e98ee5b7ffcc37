/*
 * Defines the facade's sealed error types; each variant carries its own fields, and only
 * Initialization and Backend pass a cause on to Exception.
 */
package com.yy.myuko.feature.ad.facade

/** A failure reported by a backend through the facade. */
sealed class AdError(val description: String, cause: Throwable? = null) : Exception(description, cause) {
    class Initialization(val code: String?, description: String, cause: Throwable? = null) : AdError(description, cause)
    /**
     * Unlike Initialization and Backend, Load and Show keep no cause; adnMessages defaults to an
     * empty string.
     */
    class Load(val code: String?, description: String, val adnMessages: String = "") : AdError(description)
    class Show(val code: String?, description: String, val adnMessages: String = "") : AdError(description)
    class Backend(val code: String?, description: String, cause: Throwable? = null) : AdError(description, cause)
    class Diagnostic(val category: Category, description: String) : AdError(description)

    enum class Category { RateLimited, NotInitialized, InvalidRequest, Unsupported, Internal }

    /**
     * Prints the class name and description only, e.g. Load(description=timeout).
     */
    override fun toString(): String = "${this::class.simpleName}(description=$description)"
}
