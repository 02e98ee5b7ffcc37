/*
 * Boots Koin from what a KoinBootDSL collected. run() starts a global Koin application and walks
 * the phases: Starting, Configuring (then the Koin logger from "app.logger.level" and the
 * KoinApplication declarations), PropertiesLoading (then the properties go into Koin's property
 * registry and, as one KoinProperties, into the root scope under managedKoinProperties),
 * ModulesLoading (then the modules, then each auto-configuration in ascending order, so each one
 * sees what the modules and the earlier ones bound), Ready (after eager instances) and Running.
 * Closing Koin runs Stopping and Stopped. Every extender gets each phase in registration order.
 */
package com.yy.myuko.component.koin

import com.yy.myuko.component.koin.configuration.KoinAutoConfiguration
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope
import org.koin.core.KoinApplication
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback
import org.koin.dsl.KoinAppDeclaration
import org.koin.dsl.koinApplication

class KoinBoot {
    internal val modules = mutableListOf<Module>()
    internal val extenders = mutableListOf<KoinLifecycleExtender>()
    internal val autoConfigurations = mutableListOf<KoinAutoConfiguration>()
    internal val appDeclarations = mutableListOf<KoinAppDeclaration>()
    internal val properties = KoinProperties()

    @OptIn(KoinInternalApi::class)
    fun run(appDeclaration: KoinAppDeclaration? = null): KoinApplication {
        val application = koinApplication(createEagerInstances = false)
        startKoin(application)
        val koin = application.koin
        val context = KoinBootContext(koin, properties)
        // Copied, so an extender that registers another one while it runs doesn't break the walk.
        val extenders = extenders.toList()
        fun enter(phase: KoinPhase) = extenders.forEach { it.doPhaseChange(phase, context) }

        enter(KoinPhase.Starting)

        enter(KoinPhase.Configuring)
        application.logger(KermitKoinLoggerAdapter(properties.app_logger_level))
        appDeclaration?.invoke(application)

        enter(KoinPhase.PropertiesLoading)
        @Suppress("UNCHECKED_CAST")
        application.properties(properties.filterValues { it != null } as Map<String, Any>)
        koin.declare(properties, managedKoinProperties)

        enter(KoinPhase.ModulesLoading)
        application.modules(modules)
        // sortedBy is stable: equal orders keep their registration order.
        autoConfigurations.sortedBy { it.order }.forEach { configuration ->
            val scope = KoinAutoConfigurationScope(koin)
            configuration.configure(scope)
            koin.loadModules(scope.modules)
        }
        application.createEagerInstances()

        enter(KoinPhase.Ready)
        koin.scopeRegistry.rootScope.registerCallback(object : ScopeCallback {
            override fun onScopeClose(scope: Scope) {
                enter(KoinPhase.Stopping)
                enter(KoinPhase.Stopped)
            }
        })
        enter(KoinPhase.Running)
        return application
    }
}
