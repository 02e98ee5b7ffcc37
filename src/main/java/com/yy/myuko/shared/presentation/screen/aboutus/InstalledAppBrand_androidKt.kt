/*
 * Reads the installed package's display label and icon through the application context and returns
 * them as an InstalledAppBrand whose fields are each nullable. Each read runs in its own
 * runCatching, so a failure is only logged at debug level and leaves that one field null while the
 * other can still succeed. The icon is turned into a Compose ImageBitmap: a BitmapDrawable's
 * bitmap is reused, and any other Drawable is drawn onto a new ARGB_8888 bitmap.
 */
@file:JvmName("InstalledAppBrand_androidKt")

package com.yy.myuko.shared.presentation.screen.aboutus

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.yy.myuko.core.platform.logger

private val logger = logger("InstalledAppBrand")

/**
 * 读取当前安装包应用名称和图标。
 *
 * 读取失败时只记录日志，对应字段为 null。
 */
fun loadInstalledAppBrand(context: Context): InstalledAppBrand {
    // Both lookups go through the application context; the passed Context is used only to reach
    // it.
    val applicationContext = context.applicationContext
    // A blank label such as "  " is mapped to null by takeIf, so it is treated the same as a
    // failed read.
    val appName = runCatching {
        applicationContext.applicationInfo
            .loadLabel(applicationContext.packageManager)
            .toString()
    }.onFailure { throwable ->
        logger.d(throwable) { "读取安装包应用名称失败" }
    }.getOrNull()?.takeIf { it.isNotBlank() }

    val applicationIcon = runCatching {
        applicationContext.packageManager.getApplicationIcon(applicationContext.applicationInfo).toImageBitmap()
    }.onFailure { throwable ->
        logger.d(throwable) { "读取安装包应用图标失败" }
    }.getOrNull()

    return InstalledAppBrand(
        appName = appName,
        applicationIcon = applicationIcon,
    )
}

/**
 * 将 Android Drawable 转成 Compose 图片。
 *
 * BitmapDrawable 直接复用原位图；其他类型先画到离屏 Bitmap。
 */
private fun Drawable.toImageBitmap(): ImageBitmap {
    (this as? BitmapDrawable)?.bitmap?.let { return it.asImageBitmap() }

    // Drawables without an intrinsic size report -1, and createBitmap throws for sizes of 0 or
    // less; coercing turns -1 into 1, which gives a 1×1 bitmap.
    val width = intrinsicWidth.coerceAtLeast(1)
    val height = intrinsicHeight.coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    // A drawable renders into its bounds, so they must be set before draw. This changes the bounds
    // on the drawable instance itself.
    setBounds(0, 0, width, height)
    draw(Canvas(bitmap))
    return bitmap.asImageBitmap()
}
