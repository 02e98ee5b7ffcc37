/*
 * A closed set of click targets, so a when over TemplateAction must handle every case. Unknown
 * carries the raw target string.
 */
package com.yy.myuko.feature.dynamiclayout.action

import kotlinx.serialization.json.JsonObject

/** What a template element asks the app to do when it is clicked. */
sealed interface TemplateAction {
    data class HomeTab(val tab: String) : TemplateAction
    data class VideoDetail(val videoId: String) : TemplateAction
    data class Play(val videoId: String, val episode: Int) : TemplateAction
    data object VipCenter : TemplateAction
    data object Welfare : TemplateAction
    data class Search(val keyword: String) : TemplateAction
    data object Calendar : TemplateAction
    data object Mine : TemplateAction
    data object Settings : TemplateAction
    data class TemplatePage(val id: String) : TemplateAction
    data class InAppWeb(val url: String) : TemplateAction
    data class ExternalBrowser(val url: String) : TemplateAction
    data class Toast(val text: String) : TemplateAction
    data class Track(val event: String) : TemplateAction
    /**
     * The op name and its JSON params are passed on undecoded. Their meaning is left to whichever
     * handler matches op.
     */
    data class CallOp(val op: String, val params: JsonObject) : TemplateAction

    /** A target this version does not know. */
    data class Unknown(val to: String) : TemplateAction
}
