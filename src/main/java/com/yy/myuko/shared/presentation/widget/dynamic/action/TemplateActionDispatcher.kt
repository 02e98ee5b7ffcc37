/*
 * Routes a template click action to one TemplateActionHost call per variant, passing route
 * arguments straight through. Web links go through openOrHint, which shows a toast only if the
 * host reports failure and the throttle admits the message. CallOp runs only for ops in the
 * allowed set; any other op is logged instead. Unknown actions log and toast only when the shared
 * throttle admits the upgrade hint.
 */
package com.yy.myuko.shared.presentation.widget.dynamic.action

import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.dynamiclayout.action.TemplateAction

/**
 * Created on first use, so only once the default log lambda actually writes a line.
 */
private val templateActionLogger: Logger by lazy { logger("TemplateAction") }

/**
 * 模板点击事件分发器。路由类 action 交给 host;网页打不开时经节流后 toast 提示;
 * 不在白名单中的 op 不执行,只记录日志;Unknown 经节流后记录日志并 toast 提示升级。
 */
fun dispatchTemplateAction(
    action: TemplateAction,
    host: TemplateActionHost,
    allowedOps: Set<String> = TemplateActionPolicy.allowedOps,
    hints: TemplateHintThrottle = TemplateHintThrottle.shared,
    log: (String) -> Unit = { line -> templateActionLogger.w { line } },
): Unit = when (action) {
    is TemplateAction.HomeTab -> host.toHomeTab(action.tab)
    is TemplateAction.VideoDetail -> host.toVideoDetail(action.videoId)
    is TemplateAction.Play -> host.toPlay(action.videoId, action.episode)
    TemplateAction.VipCenter -> host.toMemberCenter()
    TemplateAction.Welfare -> host.toWelfare()
    is TemplateAction.Search -> host.toSearch(action.keyword)
    TemplateAction.Calendar -> host.toCalendar()
    TemplateAction.Mine -> host.toMine()
    TemplateAction.Settings -> host.toSettings()
    is TemplateAction.TemplatePage -> host.toTemplatePage(action.id)
    is TemplateAction.InAppWeb -> openOrHint(action.url, host, hints)
    is TemplateAction.ExternalBrowser -> openOrHint(action.url, host, hints)
    is TemplateAction.Toast -> host.toast(action.text)
    is TemplateAction.Track -> host.track("tpl_${action.event}")
    is TemplateAction.CallOp -> {
        // A caller can pass its own set; for example, an empty set blocks every op.
        if (action.op in allowedOps) {
            host.callOp(action.op, action.params)
        } else {
            // 不在白名单的 op 不执行,只记录日志。
            log("template_action_call_blocked op=${action.op}")
        }
    }
    is TemplateAction.Unknown -> if (hints.shouldShow("当前版本打不开，请先升级")) {
        // The log line is also throttled, so an unknown action seen again during the throttle
        // window leaves no log entry.
        log("template_action_unknown to=${action.to}")
        host.toast("当前版本打不开，请先升级")
    } else Unit
}

private fun openOrHint(url: String, host: TemplateActionHost, hints: TemplateHintThrottle) {
    // The toast is considered only when openBrowser returns false.
    val ok = host.openBrowser(url)
    if (!ok) {
        if (hints.shouldShow("打不开这个链接")) {
            host.toast("打不开这个链接")
        }
    }
}
