package com.yy.myuko.component.ktor.addressing

import io.ktor.http.HttpMethod
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

public class AddressingPluginConfig {
    /**
     * Must be assigned before first read, or lateinit throws.
     */
    public lateinit var registry: AddressingRegistry
    /**
     * Defaults to reporting always online.
     */
    public var isOnline: () -> Boolean = { true }
    public var maxAttempts: Int = 3
    public var reviveMinInterval: Duration = 30.seconds
    /**
     * Plain milliseconds, unlike the Duration-typed settings here.
     */
    public var resolveTimeoutMs: Long = 10_000

    /**
     * Whether the race path is enabled.
     */
    public var raceEnabled: Boolean = false

    /**
     * Methods allowed on the race path.
     */
    public var raceMethods: Set<HttpMethod> = setOf(HttpMethod.Get, HttpMethod.Head, HttpMethod.Options)

    /**
     * Stagger between dispatching successive race legs.
     */
    public var raceStagger: Duration = 300.milliseconds

    /**
     * Cap on concurrent race legs.
     */
    public var raceMaxConcurrent: Int = 2

    /** The name the auto-configuration sets [isOnline] by. */
    public var online: () -> Boolean
        @JvmName("onlineCheck") get() = isOnline
        @JvmName("onlineCheck") set(value) {
            isOnline = value
        }
}
