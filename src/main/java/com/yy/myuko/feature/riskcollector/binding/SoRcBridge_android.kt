package com.yy.myuko.feature.riskcollector.binding

import com.yy.myuko.feature.loader.RcRunnerNativeLib

/** android 实现:委托 [RcRunnerNativeLib] 在 so 引擎中执行脚本。 */
internal fun soRcRun(code: String, ctxJson: String, entry: String): String? = RcRunnerNativeLib.INSTANCE.nativeRcRun(code, ctxJson, entry)
