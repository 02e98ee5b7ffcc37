/*
 * The phases of a KoinBoot run, in the order KoinBoot enters them.
 */
package com.yy.myuko.component.koin

enum class KoinPhase {
    /** The Koin application exists and is started; nothing is configured yet. */
    Starting,

    /** Before the logger and the application declarations are applied. */
    Configuring,

    /** Before the collected properties are declared in Koin. */
    PropertiesLoading,

    /** Before the modules and the auto-configurations are loaded. */
    ModulesLoading,

    /** Every module is loaded and eager instances are created. */
    Ready,

    /** The boot is done and the application runs. */
    Running,

    /** Koin is closing; instances can still be resolved. */
    Stopping,

    /** Koin is closed. */
    Stopped,
}
