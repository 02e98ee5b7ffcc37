/*
 * Callable run once per analytics listener with an event time; for example, a chosen item with a
 * blank name and height 720 reports "720p".
 */
package com.garlenex.player

import com.garlenex.player.lua.LuaScriptEngine

/**
 * 向分析监听者上报画质变更：优先用条目名称，名称为空白时回退为 "<高度>p"。
 */
internal class QualityChangeLabel(val chosen: LuaScriptEngine.PlayItem) :
    (GarlenexAnalyticsListener, GarlenexAnalyticsListener.EventTime) -> Unit {
    override fun invoke(l: GarlenexAnalyticsListener, et: GarlenexAnalyticsListener.EventTime) {
        l.onQualityChanged(et, chosen.name.ifBlank { "${chosen.height}p" })
    }
}
