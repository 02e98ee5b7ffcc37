/*
 * Visibility conditions of template nodes: a node whose properties hold "visibleIf" is rendered
 * only when the host's ConditionContext meets every condition given there.
 */
package com.yy.myuko.feature.dynamiclayout.condition

import androidx.compose.runtime.staticCompositionLocalOf
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** What conditions are checked against; a null field is not known yet. */
data class ConditionContext(
    val isLogin: Boolean? = null,
    val membershipResolved: Boolean = false,
    val memberLevel: Int? = null,
    val platform: String? = null,
    val clientVersion: Long? = null,
)

val LocalConditionContext = staticCompositionLocalOf<ConditionContext?> { null }

/**
 * `"visibleIf": {"login": true, "member": true, "minMemberLevel": 2, "platforms": ["android"],
 * "minClientVersion": 100, "maxClientVersion": 200}`; absent fields don't constrain.
 */
@Serializable
data class VisibleIf(
    val login: Boolean? = null,
    val member: Boolean? = null,
    val minMemberLevel: Int? = null,
    val platforms: List<String>? = null,
    val minClientVersion: Long? = null,
    val maxClientVersion: Long? = null,
) {
    /** Without a context nothing can be known, so only unconditioned nodes show. */
    fun evaluate(context: ConditionContext?): Boolean {
        if (this == VisibleIf()) return true
        context ?: return false
        if (login != null && context.isLogin != login) return false
        if (member != null) {
            if (!context.membershipResolved) return false
            if ((context.memberLevel != null) != member) return false
        }
        if (minMemberLevel != null && (context.memberLevel ?: return false) < minMemberLevel) return false
        if (platforms != null && platforms.none { it.equals(context.platform, ignoreCase = true) }) return false
        if (minClientVersion != null && (context.clientVersion ?: return false) < minClientVersion) return false
        if (maxClientVersion != null && (context.clientVersion ?: return false) > maxClientVersion) return false
        return true
    }

    companion object {
        /** The node's condition; a malformed one hides the node. */
        fun of(node: ComponentNode): VisibleIf? {
            val raw = node.properties["visibleIf"] as? JsonObject ?: return null
            return runCatching { strJsonParser.decodeFromJsonElement(serializer(), raw) }
                .getOrDefault(VisibleIf(platforms = emptyList()))
        }
    }
}
