/*
 * A nested DSL scope that carries the KoinProperties target and extends its dotted key prefix for
 * each child section.
 */
package com.yy.myuko.component.ktor

import com.yy.myuko.component.koin.KoinProperties

class KtorPropertiesScope(
    private val props: KoinProperties,
    private val prefix: String,
) {

    fun client(block: ClientScope.() -> Unit) {
        ClientScope(props, "${prefix}.client").block()
    }
}
