/*
 * Builds dotted property keys by nesting scopes: each child scope gets the same store and its
 * parent's prefix plus one more segment.
 */
package com.yy.myuko.component.koin

/**
 * Scope for setting the `app.*` properties group.
 *
 * @property props Property store.
 * @property prefix Stable prefix that groups all keys for this scope.
 */
class AppPropertiesScope(
    private val props: KoinProperties,
    private val prefix: String,
) {
    /**
     * Configure logging properties under this scope.
     *
     * @param block DSL block executed against [LoggerScope].
     */
    fun logger(block: LoggerScope.() -> Unit) {
        // With prefix "app" this passes "app.logger", so LoggerScope writes keys under app.logger.
        LoggerScope(props, "$prefix.logger").block()
    }
}
