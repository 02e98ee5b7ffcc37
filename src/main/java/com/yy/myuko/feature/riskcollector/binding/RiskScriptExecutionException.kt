package com.yy.myuko.feature.riskcollector.binding

import com.yy.myuko.feature.loader.JsExecutionFailure

/**
 * 风控脚本执行出错:携带 [JsExecutionFailure] 及可选的细节说明。
 */
internal class RiskScriptExecutionException(private val failure: JsExecutionFailure, detail: String?) : Exception("e:$failure${detail?.let { "($it)" }.orEmpty()}")
