package com.yy.myuko.shared.presentation.screen.template

import com.yy.myuko.feature.dynamiclayout.action.TemplateAction
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.shared.presentation.widget.dynamic.action.TemplateActionHost
import com.yy.myuko.shared.presentation.widget.dynamic.action.dispatchTemplateAction

/** [TemplatePageComponentRegistry] under the name the page screen reads. */
internal val templatePageComponentRegistry: ComponentRegistry get() = TemplatePageComponentRegistry

/**
 * Handles one event of the layout's global bus: a [TemplateAction] goes through
 * [dispatchTemplateAction] to this host; other events are not the host's.
 */
internal fun TemplateActionHost.handle(event: Any) {
    if (event is TemplateAction) dispatchTemplateAction(event, this)
}
