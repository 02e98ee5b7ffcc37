/*
 * Builds the cache-cleared note by passing a fixed label and the FileSize text of the given byte
 * count to KoinScopeResolver.concat.
 */
package com.yy.myuko.shared.presentation.screen.setting;

import com.yy.myuko.core.io.FileSize;

import app.dispatch.KoinScopeResolver;

public final class SettingViewModelKt {
  public static final String formatCacheClearedNote(long bytes) {
    return KoinScopeResolver.concat("已清理 ", FileSize.toString_impl(FileSize.Companion.getBytes_YiFFVHo(bytes)));
  }
}
