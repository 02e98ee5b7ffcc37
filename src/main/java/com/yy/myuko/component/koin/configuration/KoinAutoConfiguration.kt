/*
 * Auto-configurations contribute default definitions after the application's own modules are
 * loaded. Each runs once against a scope that sees the booting Koin; the modules it declares are
 * loaded as soon as it returns. missInstances tells whether nothing is bound yet for a qualifier,
 * so a default steps aside for a definition that the application (or an earlier
 * auto-configuration) supplied. Lower order runs first.
 */
package com.yy.myuko.component.koin.configuration

import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier

class KoinAutoConfiguration(
    val order: Int = 0,
    val configure: KoinAutoConfigurationScope.() -> Unit,
)

fun koinAutoConfiguration(
    order: Int = 0,
    configure: KoinAutoConfigurationScope.() -> Unit,
): KoinAutoConfiguration = KoinAutoConfiguration(order, configure)

class KoinAutoConfigurationScope(
    // JvmName keeps the property getter apart from KoinComponent.getKoin().
    @get:JvmName("bootKoin") val koin: Koin,
) : KoinComponent {
    internal val modules = mutableListOf<Module>()

    override fun getKoin(): Koin = koin

    fun module(block: Module.() -> Unit) {
        modules += org.koin.dsl.module(moduleDeclaration = block)
    }
}

/**
 * True when none of [qualifiers] is bound yet, counting Koin's loaded definitions and the ones
 * this auto-configuration already declared. A [TypeQualifier] stands for an unqualified
 * definition of its type (primary or bound); any other qualifier for a definition named by it.
 */
@OptIn(KoinInternalApi::class)
fun KoinAutoConfigurationScope.missInstances(vararg qualifiers: Qualifier): Boolean {
    val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition } +
        modules.flatMap { module -> module.mappings.values.map { it.beanDefinition } }
    return qualifiers.none { qualifier -> definitions.any { it.matches(qualifier) } }
}

private fun BeanDefinition<*>.matches(qualifier: Qualifier): Boolean =
    if (qualifier is TypeQualifier) {
        this.qualifier == null && (primaryType == qualifier.type || qualifier.type in secondaryTypes)
    } else {
        this.qualifier == qualifier
    }

/** Holder of the qualifiers the components declare as extensions. */
object KoinBootQualifiers
