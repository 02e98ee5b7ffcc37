/*
 * Reads dropped-frame counts from a player by reflection: the player's currentEngine field, then
 * getJankStats, getRendered and getDroppedLate, returning dropped to total. Field and method
 * lookups are cached per class.
 */
package com.yy.myuko.feature.videoplayer.player

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

object KernelJankReader {
    /**
     * Wraps lookups so a failed, null result is cached too, since ConcurrentHashMap holds no null
     * values.
     */
    class Lookup<T>(val value: T)

    private val engineFields = ConcurrentHashMap<Class<*>, Lookup<Field?>>()
    private val methods = ConcurrentHashMap<Pair<Class<*>, String>, Lookup<Method?>>()

    private fun engineField(owner: Class<*>): Field? =
        engineFields.getOrPut(owner) { Lookup(runCatching { owner.getDeclaredField("currentEngine").apply { isAccessible = true } }.getOrNull()) }.value

    private fun method(owner: Class<*>, name: String): Method? =
        methods.getOrPut(owner to name) { Lookup(runCatching { owner.getMethod(name).apply { isAccessible = true } }.getOrNull()) }.value

    fun droppedOfTotal(player: Any): Pair<Long, Long>? {
        return try {
            val field = engineField(player.javaClass) ?: return null
            val engine = field.get(player) ?: return null
            val jankStats = method(engine.javaClass, "getJankStats")?.invoke(engine) ?: return null
            val rendered = method(jankStats.javaClass, "getRendered")?.invoke(jankStats) as? Long ?: return null
            val droppedLate = method(jankStats.javaClass, "getDroppedLate")?.invoke(jankStats) as? Long ?: return null
            val total = rendered + droppedLate
            // Negative counts or a zero total give null, as does any exception along the way.
            if (rendered < 0L || droppedLate < 0L || total <= 0L) null else droppedLate to total
        } catch (t: Throwable) {
            null
        }
    }
}
