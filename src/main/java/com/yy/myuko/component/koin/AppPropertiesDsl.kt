/*
 * Adds an app { } DSL block to KoinProperties; nested scopes extend the "app" prefix, so logger
 * produces "app.logger".
 */
package com.yy.myuko.component.koin

private val _loggerDefaults by lazy { AppProperties.Logger() }

/**
 * Entry point DSL for setting `app.*` scoped properties.
 *
 * @param block DSL block executed against [AppPropertiesScope].
 */
fun KoinProperties.app(block: AppPropertiesScope.() -> Unit) {
    AppPropertiesScope(this, "app").block()
}
