/*
 * Acts as the Compose modifier element that creates and updates a LoadLayoutModifierNode from a
 * load-layout state, active and auto-expanding edge sets, an enabled flag and a trigger callback.
 * Compose compares each new element with the previous one using equals. When they differ, it calls
 * update on the existing node instead of creating a new one. update copies every field and then
 * reports only the edges whose active membership changed.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

class LoadLayoutElement(
    private val state: LoadLayoutState,
    private val activeLodeEdges: Set<LodeEdge>,
    private val autoExpandLodeEdges: Set<LodeEdge>,
    private val enabled: Boolean,
    private val onTrigger: (LodeEdge) -> Boolean
) : ModifierNodeElement<LoadLayoutModifierNode>() {
    /**
     * This is called once, when the modifier first attaches, and it passes the constructor values
     * straight into the node.
     */
    override fun create(): LoadLayoutModifierNode {
        return LoadLayoutModifierNode(
            state,
            activeLodeEdges,
            autoExpandLodeEdges,
            enabled,
            onTrigger
        )
    }

    override fun update(node: LoadLayoutModifierNode) {
        // The old set must be read before it is overwritten two lines below, because the loop
        // compares it with the new set.
        val oldActiveLodeEdges = node.activeLodeEdges
        node.state = state
        node.enabled = enabled
        node.onTrigger = onTrigger
        node.activeLodeEdges = activeLodeEdges
        node.autoExpandLodeEdges = autoExpandLodeEdges

        // Notify the node only about edges whose active state changed.
        for (edge in state.edges.keys) {
            // Only keys of state.edges are checked, so an edge outside that map changes the set
            // without any call. For example, going from {A} to {B} calls updateEdgeActiveState(A,
            // false) and updateEdgeActiveState(B, true).
            if (oldActiveLodeEdges.contains(edge) != activeLodeEdges.contains(edge)) {
                node.updateEdgeActiveState(edge, activeLodeEdges.contains(edge))
            }
        }
    }

    override fun InspectorInfo.inspectableProperties() {
        // These entries appear in the layout inspector and debug tools. They have no effect on
        // equality or on updates.
        name = "LoadLayoutModifierNode"
        properties["state"] = state
        properties["activeLodeEdges"] = activeLodeEdges
        properties["enabled"] = enabled
        properties["onTrigger"] = onTrigger
    }

    /**
     * All five fields take part in equality. onTrigger is a lambda, so a new lambda instance on
     * each recomposition makes this return false and causes update to run.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadLayoutElement) return false

        if (state != other.state) return false
        if (activeLodeEdges != other.activeLodeEdges) return false
        if (autoExpandLodeEdges != other.autoExpandLodeEdges) return false
        if (enabled != other.enabled) return false
        if (onTrigger != other.onTrigger) return false

        return true
    }

    /**
     * This uses the same five fields as equals, combined with the usual multiply-by-31 scheme, so
     * equal elements hash alike.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + activeLodeEdges.hashCode()
        result = 31 * result + autoExpandLodeEdges.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + onTrigger.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoadLayoutElement(" +
                "state=$state, " +
                "activeLodeEdges=$activeLodeEdges, " +
                "autoExpandLodeEdges=$autoExpandLodeEdges, " +
                "enabled=$enabled, " +
                "onTrigger=$onTrigger)"
    }
}
