/*
 * Function wrapper that delegates to the player's nullable handoff position lookup.
 */
package com.garlenex.player

internal class HandoffPositionResolver(
    private val player: GarlenexPlayer,
) : (Long) -> Long? {
    override fun invoke(request: Long): Long? = player.resolveHandoffPosition(request)
}
