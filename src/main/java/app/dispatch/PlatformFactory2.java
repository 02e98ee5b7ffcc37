/*
 * Each static method wraps exactly one Android framework constructor call and returns the new
 * object with no caching, so every call produces a fresh instance. Callers get BlendMode-based
 * filters and shaders, render nodes, a media session, a binder, window insets builders and touch
 * delegate info.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.ComposeShader;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.media.session.MediaSession;
import android.os.Binder;
import android.os.Bundle;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Map;

// 集中创建 framework 平台对象的静态工厂。
public final class PlatformFactory2 {
  /**
   * Empty body; calling it only causes this class to be loaded and initialised.
   */
  public static void warmUp() {
  }

  public static BlendModeColorFilter createBlendModeColorFilter(int color, BlendMode mode) {
    return new BlendModeColorFilter(color, mode);
  }

  public static ComposeShader createComposeShader(Shader shader, Shader shader2, BlendMode blendMode) {
    return new ComposeShader(shader, shader2, blendMode);
  }

  public static RenderNode createRenderNode() {
    // The string is the render node's debug name; every call still returns a separate node.
    return new RenderNode("Compose");
  }

  public static RenderNode createEdgeEffectRenderNode() {
    return new RenderNode("AndroidEdgeEffectOverscrollEffect");
  }

  public static MediaSession createMediaSession(Context context, String str, Bundle bundle) {
    return new MediaSession(context, str, bundle);
  }

  public static Binder createRearDisplayBinder() {
    return new Binder("WINDOW_AREA_REAR_DISPLAY");
  }

  public static WindowInsets.Builder newWindowInsetsBuilder() {
    return new WindowInsets.Builder();
  }

  /**
   * Starts the builder from the values of the given insets, whereas newWindowInsetsBuilder starts
   * from an empty builder.
   */
  public static WindowInsets.Builder wrapWindowInsetsBuilder(WindowInsets windowInsets) {
    return new WindowInsets.Builder(windowInsets);
  }

  public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(Map map) {
    return new AccessibilityNodeInfo.TouchDelegateInfo(map);
  }
}
