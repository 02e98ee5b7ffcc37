/*
 * Hook into the KoinBoot phases. KoinBoot calls doPhaseChange for each phase in turn; by default
 * it hands the phase to the matching doXxx method, whose default does nothing.
 */
package com.yy.myuko.component.koin

interface KoinLifecycleExtender {

    fun doPhaseChange(phase: KoinPhase, context: KoinBootContext) {
        when (phase) {
            KoinPhase.Starting -> doStarting(context)
            KoinPhase.Configuring -> doConfiguring(context)
            KoinPhase.PropertiesLoading -> doPropertiesLoading(context)
            KoinPhase.ModulesLoading -> doModulesLoading(context)
            KoinPhase.Ready -> doReady(context)
            KoinPhase.Running -> doRunning(context)
            KoinPhase.Stopping -> doStopping(context)
            KoinPhase.Stopped -> doStopped(context)
        }
    }

    fun doStarting(context: KoinBootContext) {}

    fun doConfiguring(context: KoinBootContext) {}

    fun doPropertiesLoading(context: KoinBootContext) {}

    fun doModulesLoading(context: KoinBootContext) {}

    fun doReady(context: KoinBootContext) {}

    fun doRunning(context: KoinBootContext) {}

    fun doStopping(context: KoinBootContext) {}

    fun doStopped(context: KoinBootContext) {}
}
