/*
 * Resolves a font id into a Compose FontFamily for the app theme. Bundled ids map straight to
 * packaged font resources. Any other id is looked up in the FontsManager catalog, and a
 * non-builtin entry with a non-blank fontUrl is downloaded asynchronously through
 * loadRemoteFontFamily. The result stays null while the download runs, if it fails, or if nothing
 * matches, so callers fall back to the system default font.
 */
package com.yy.myuko.shared.presentation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontFamily
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yy.myuko.business.skins.font.FontsManager
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.alimama_shuheiti_bold
import com.yy.myuko.shared.din
import com.yy.myuko.shared.rtws_yueroundedgothic_demo
import org.jetbrains.compose.resources.Font
import org.koin.mp.KoinPlatform

/** 内置字体 id → 随包字体家族 */
@Composable
private fun builtinFontFamily(fontId: String): FontFamily? {
    // Only "din", "shuheiti" and "yuanti" are recognized here. Any other id yields null, so the
    // caller goes on to the remote catalog.
    return when (fontId) {
        "din" -> FontFamily(Font(Res.font.din))
        "shuheiti" -> FontFamily(Font(Res.font.alimama_shuheiti_bold))
        "yuanti" -> FontFamily(Font(Res.font.rtws_yueroundedgothic_demo))
        else -> null
    }
}

/**
 * 将选中的 [fontId] 解析成可用的 [FontFamily]：内置字体直接映射，
 * 否则按字体目录中的远程 URL 异步加载；无可用字体时返回 null。
 */
@Composable
fun rememberAppFontFamily(fontId: String): FontFamily? {
    // 1. 内置字体：资源随包，直接映射 FontFamily。
    builtinFontFamily(fontId)?.let { return it }
    
    // 服务端字体目录（经 FontsManager 提供），id 匹配且带 URL。
    val fontsManager = remember { KoinPlatform.getKoin().get<FontsManager>() }
    val availableFonts = fontsManager.availableFonts.collectAsStateWithLifecycle().value
    // Keying on both fontId and the collected catalog reruns the lookup whenever the catalog flow
    // emits. ifBlank turns an empty URL into null, which takes the same fallback as a missing
    // entry.
    val remoteUrl = remember(fontId, availableFonts) {
        availableFonts.find { it.id == fontId && !it.builtin }?.fontUrl?.ifBlank { null }
    }

    // 未配置远程字体 / 目录未加载 → 走系统默认字体。
    remoteUrl ?: return null

    // 目录有该字体 → 异步下载并用目录给的 fontUrl；下载失败保持系统回退，不崩溃。
    val remoteFamily by produceState<FontFamily?>(initialValue = null, fontId, remoteUrl) {
        // This restarts whenever fontId or remoteUrl changes. It starts from null, so the first
        // frames use the fallback font.
        value = loadRemoteFontFamily(fontId, remoteUrl)
    }
    return remoteFamily
}
