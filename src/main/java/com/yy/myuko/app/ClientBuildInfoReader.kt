package com.yy.myuko.app

import android.content.Context
import com.yy.myuko.shared.data.app.ClientBuildInfo

/**
 * Fills [ClientBuildInfo] once at start from the installed package (version code) and Tinker
 * (the patch loaded in this process), the same sources as [SavedStateCodeStamp].
 */
object ClientBuildInfoReader {
    fun install(context: Context) {
        SavedStateCodeStamp.versionCode(context).takeIf { it > 0 }?.let { ClientBuildInfo.versionCode = it }
        ClientBuildInfo.loadedPatchVersion = SavedStateCodeStamp.loadedPatchVersion(context)
    }
}
