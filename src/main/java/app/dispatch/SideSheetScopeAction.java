/*
 * Binds a VideoSideSheetScope to a no-argument action whose kind picks one of ten preview or
 * player sheet functions, each given only the scope. Instances hold no other state, so invoking
 * one repeatedly always calls the same function with the same scope.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ComposableSingletons$VideoPlayerPreviewKt;
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function0;

public final class SideSheetScopeAction
    implements Function0 {
  public final int kind;

  public final VideoSideSheetScope scope;

  public SideSheetScopeAction(final VideoSideSheetScope scope, final int kind) {
    this.kind = kind;
    this.scope = scope;
  }

  @Override
  public final Object invoke() {
    // Kinds 0 and 1 go to the preview sheet hide and show calls, and 2 to 8 go to PlayerContentKt.
    // Any value outside 0 to 8, such as 9 or 12, renders the subtitle sheet.
    switch (this.kind) {
      case 0:
        return ComposableSingletons$VideoPlayerPreviewKt.hidePreviewSheet(this.scope);
      case 1:
        return ComposableSingletons$VideoPlayerPreviewKt.showPreviewSheet(this.scope);
      case 2:
        return PlayerContentKt.renderDanmakuSettingsSheet(this.scope);
      case 3:
        return PlayerContentKt.renderQualitySheet(this.scope);
      case 4:
        return PlayerContentKt.renderAudioSheet(this.scope);
      case 5:
        return PlayerContentKt.renderSpeedSheet(this.scope);
      case 6:
        return PlayerContentKt.renderQualityOptions(this.scope);
      case 7:
        return PlayerContentKt.renderVideoSheetHeader(this.scope);
      case 8:
        return PlayerContentKt.dismissSheetScope(this.scope);
      default:
        return PlayerContentKt.renderSubtitleSheet(this.scope);
    }
  }
}
