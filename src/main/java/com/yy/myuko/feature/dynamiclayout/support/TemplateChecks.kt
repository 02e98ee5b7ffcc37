/*
 * Checks of a template against a registry: which nodes can't be rendered (unknown type, properties
 * that don't decode, values out of range, nested collections), and pruning of those nodes.
 */
package com.yy.myuko.feature.dynamiclayout.support

import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties

/** Where template warnings go (the app points it at its logger). */
object TemplateDiagnostics {
    var warn: (String) -> Unit = {}
}

/** Why a node can't be rendered. */
data class TemplateProblem(
    val reason: Reason,
    val component: String,
    val path: String,
    val cause: Throwable? = null,
) {
    enum class Reason(val code: String) {
        UnknownComponent("unknown_component"),
        Properties("properties"),
        ParamRange("param_range"),
        NestedCollection("nested_collection"),
        Root("root"),
    }
}

/** A problem a component finds in its own decoded properties. */
data class PropertiesProblem(val reason: TemplateProblem.Reason, val message: String)

/** Implemented by properties that can tell what is wrong with their values. */
interface ValidatedProperties {
    fun problem(): PropertiesProblem?
}

/** The first problem of [node] itself (not its children), or null. */
fun findTemplateProblem(registry: ComponentRegistry, node: ComponentNode, path: String = node.type): TemplateProblem? {
    val component = registry[node.type]
        ?: return TemplateProblem(TemplateProblem.Reason.UnknownComponent, node.type, path)
    val properties: ComponentProperties = try {
        component.decodeProperties(node.properties)
    } catch (e: Exception) {
        return TemplateProblem(TemplateProblem.Reason.Properties, node.type, path, e)
    }
    val problem = (properties as? ValidatedProperties)?.problem() ?: return null
    return TemplateProblem(problem.reason, node.type, path, IllegalArgumentException(problem.message))
}

/** A pruned template: [root] is null when the root itself can't be rendered ([fatal] says why). */
data class PrunedTemplate(
    val root: ComponentNode?,
    val skipped: List<TemplateProblem>,
    val fatal: TemplateProblem?,
)

/**
 * Drops every node that has a problem (with its subtree) and keeps the rest. A node type that
 * [registry] lacks but [decoderRegistry] knows is checked with the decoder's component.
 */
fun pruneTemplate(
    registry: ComponentRegistry,
    root: ComponentNode,
    decoderRegistry: ComponentRegistry? = null,
): PrunedTemplate {
    val skipped = mutableListOf<TemplateProblem>()
    fun check(node: ComponentNode, path: String): TemplateProblem? {
        val problem = findTemplateProblem(registry, node, path) ?: return null
        if (problem.reason == TemplateProblem.Reason.UnknownComponent && decoderRegistry != null && node.type in decoderRegistry) {
            return findTemplateProblem(decoderRegistry, node, path)
        }
        return problem
    }

    fun prune(node: ComponentNode, path: String): ComponentNode? {
        check(node, path)?.let {
            skipped += it
            TemplateDiagnostics.warn("template_skip_node reason=${it.reason.code} component=${it.component} path=$path")
            return null
        }
        val children = node.children.mapIndexedNotNull { index, child -> prune(child, "$path/${child.type}[$index]") }
        return if (children == node.children) node else node.copy(children = children)
    }

    val rootPath = root.type
    val rootProblem = check(root, rootPath)
    if (rootProblem != null) return PrunedTemplate(null, listOf(rootProblem), rootProblem)
    return PrunedTemplate(prune(root, rootPath), skipped.toList(), null)
}
