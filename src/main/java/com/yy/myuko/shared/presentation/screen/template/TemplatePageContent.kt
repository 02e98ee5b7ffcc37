/*
 * Turns a page template into either a renderable component tree or an opaque unavailable state.
 * The template overload checks presence, capability and required components against the shared
 * lazy registry, then hands the layout JSON to the string overload. That overload parses the JSON,
 * prunes it against the same registry and logs skipped nodes. Every failure goes through
 * unavailable, which logs a fixed reason code and wraps it.
 */
package com.yy.myuko.shared.presentation.screen.template

import androidx.compose.runtime.internal.StabilityInferred
import co.touchlab.kermit.Logger
import com.yy.myuko.business.skins.data.models.PageTemplate
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.parser.parseComponentJson
import com.yy.myuko.feature.dynamiclayout.registerBasicComponents
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.feature.dynamiclayout.support.pruneTemplate
import com.yy.myuko.shared.presentation.screen.main.home.installTemplateDiagnostics
import com.yy.myuko.shared.presentation.screen.main.home.toLogLine
import com.yy.myuko.shared.presentation.widget.dynamic.blocks.registerAppBlocks

/** 运行时模板页面的可渲染状态；不可用状态绝不暴露 reason 到 UI。 */
sealed interface TemplatePageContent {
    /**
     * The internal constructor plus ConsistentCopyVisibility keeps copy() internal as well, so
     * only this module builds Ready; skipped is the full pruned-node count.
     */
    @ConsistentCopyVisibility
    data class Ready internal constructor(
        val root: ComponentNode,
        private val skipped: Int,
    ) : TemplatePageContent

    @ConsistentCopyVisibility
    data class Unavailable internal constructor(private val reason: String) : TemplatePageContent
}

/** 进程级组件注册表：首次访问时安装诊断，再注册基础组件与应用组件。 */
val TemplatePageComponentRegistry: ComponentRegistry by lazy {
    // The lazy block runs once per process, so diagnostics are installed a single time and before
    // any component is registered.
    installTemplateDiagnostics()
    ComponentRegistry().also { registry ->
        registerBasicComponents(registry)
        registerAppBlocks(registry)
    }
}

/** 按进程缓存的模板页面日志器。 */
private val templatePageLogger: Logger by lazy { logger("TemplatePage") }

/** 将页面布局 JSON 解析并裁剪为可渲染内容；日志只暴露稳定 reason code。 */
internal fun resolveTemplatePage(
    id: String,
    layoutJson: String?,
    log: (String) -> Unit,
): TemplatePageContent {
    if (layoutJson.isNullOrBlank()) return unavailable(id, "missing", log)
    // Any throwable from parsing, or a null result, maps to the "parse" reason.
    val root = runCatching { layoutJson.parseComponentJson() }.getOrNull() ?: return unavailable(id, "parse", log)
    val pruned = pruneTemplate(TemplatePageComponentRegistry, root)
    // A null pruned root reports the fatal reason code when one exists, otherwise "root".
    val ready = pruned.root ?: return unavailable(id, pruned.fatal?.reason?.code ?: "root", log)
    // Logging is capped: 25 skipped nodes give 20 node lines plus one total line with count=25.
    pruned.skipped.take(20).forEach { log(it.toLogLine("template_page_skip_node id=$id")) }
    if (pruned.skipped.size > 20) log("template_page_skip_node_total id=$id count=${pruned.skipped.size}")
    return TemplatePageContent.Ready(ready, pruned.skipped.size)
}

private fun unavailable(
    id: String,
    reason: String,
    log: (String) -> Unit,
): TemplatePageContent {
    log("template_page_unavailable id=$id reason=$reason")
    return TemplatePageContent.Unavailable(reason)
}

/** 按 minCapability、requiredComponents 和裁剪根节点决定模板内部详情是否可渲染外壳。 */
internal fun resolveTemplatePage(
    pageId: String,
    template: PageTemplate?,
    runtimeVersion: Int,
    // 默认以 Warn 级别写入模板页面日志
    log: (String) -> Unit = { line -> templatePageLogger.w { line } },
): TemplatePageContent =
    when {
        // Checks run in order and the first failing reason is the one logged.
        template == null -> unavailable(pageId, "missing", log)
        // For example, minCapability 3 with runtimeVersion 2 is unavailable; equal values pass.
        template.minCapability > runtimeVersion -> unavailable(pageId, "capability", log)
        // One unregistered required name fails the page before its layout is parsed; an empty list
        // always passes.
        template.requiredComponents.any { TemplatePageComponentRegistry.get(it) == null } ->
            unavailable(pageId, "components", log)
        else -> resolveTemplatePage(pageId, template.layout, log)
    }
