/*
 * Logs a MaoEngine warning naming the failed writeAudioOutput step and the throwable's message.
 */
package com.garlenex.player.engine.mao

import android.util.Log

// writeAudioOutput 出错时记录警告
internal object WriteAudioErrorLogger :
    Function2<String, Throwable, Unit> {
    override fun invoke(what: String, t: Throwable) {
        Log.w("MaoEngine", "writeAudioOutput $what: ${t.message}")
    }
}
