package com.yy.myuko.core.system

import android.content.Context
import androidx.compose.runtime.ProvidableCompositionLocal
import kotlinx.io.files.Path

/** The app's private directories as kotlinx-io paths. */
class AppFiles(private val context: Context) {
    /** Internal cache directory (the system may clear it). */
    val cacheDir: Path get() = Path(context.cacheDir.absolutePath)

    /** Internal files directory. */
    val dataDir: Path get() = Path(context.filesDir.absolutePath)

    /** Base directory of media caches: the external cache dir when mounted, else [cacheDir]. */
    val defaultBaseMediaCacheDir: Path
        get() = Path((context.externalCacheDir ?: context.cacheDir).absolutePath)
}

val Context.files: AppFiles get() = AppFiles(applicationContext ?: this)

/** Same as [files]. */
@JvmName("appFilesOf")
fun Context.getFiles(): AppFiles = files

/** Same as [LocalContext]. */
val localContext: ProvidableCompositionLocal<Context> get() = LocalContext
