package com.yy.myuko.core.ui.foundation.theme;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ReadOnlyComposable;
import androidx.compose.runtime.internal.StabilityInferred;

import com.yy.myuko.core.ui.foundation.animate.MotionSchemeKt;
import com.yy.myuko.core.ui.foundation.animate.MyukoMotionScheme;

/**
 * Single access point for theme values; each getter reads the nearest provided value at the call
 * site.
 */
@StabilityInferred(parameters = 1)
public final class MyukoTheme {
  public static final int $stable = 0;

  public static final MyukoTheme INSTANCE = new MyukoTheme();

  private MyukoTheme() {
  }

  /**
   * ReadOnlyComposable getters only read values and add no groups, so they stay cheap to call from
   * any composable.
   */
  @Composable
  @ReadOnlyComposable
  public final Typography getTypography(Composer $composer, int $changed) {
    // Tracing starts only while a trace is active; the matching end below is guarded the same way
    // so every start gets one end.
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(-1623304851, $changed, -1, "com.yy.myuko.core.ui.foundation.theme.MyukoTheme.<get-typography> (AppTheme.kt:30)");
    }
    // Typography comes from MaterialTheme, not a local of this theme, so it follows whatever
    // MaterialTheme provides.
    Typography value = MaterialTheme.INSTANCE.getTypography($composer, MaterialTheme.$stable);
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
    return value;
  }

  @Composable
  @ReadOnlyComposable
  public final DarkMode getDarkMode(Composer $composer, int $changed) {
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(649057719, $changed, -1, "com.yy.myuko.core.ui.foundation.theme.MyukoTheme.<get-darkMode> (AppTheme.kt:26)");
    }
    // The local holds a wrapper; getValue() yields the DarkMode itself.
    DarkMode value = $composer.consume(DarkModeKt.getLocalDarkMode()).getValue();
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
    return value;
  }

  @Composable
  @ReadOnlyComposable
  public final MyukoColorScheme getColorScheme(Composer $composer, int $changed) {
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(510961883, $changed, -1, "com.yy.myuko.core.ui.foundation.theme.MyukoTheme.<get-colorScheme> (AppTheme.kt:28)");
    }
    // Resolves to the nearest provider, or to the local's own default when none is present.
    MyukoColorScheme value = $composer.consume(ColorSchemeKt.getLocalColorScheme());
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
    return value;
  }

  @Composable
  @ReadOnlyComposable
  public final MyukoMotionScheme getMotionScheme(Composer $composer, int $changed) {
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(1057791398, $changed, -1, "com.yy.myuko.core.ui.foundation.theme.MyukoTheme.<get-motionScheme> (AppTheme.kt:32)");
    }
    MyukoMotionScheme value = $composer.consume(MotionSchemeKt.getLocalMotionScheme());
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
    return value;
  }

  @Composable
  @ReadOnlyComposable
  public final MyukoShapes getShapes(Composer $composer, int $changed) {
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(284546991, $changed, -1, "com.yy.myuko.core.ui.foundation.theme.MyukoTheme.<get-shapes> (AppTheme.kt:34)");
    }
    MyukoShapes value = $composer.consume(ShapeKt.getLocalShapes());
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
    return value;
  }

  @Composable
  @ReadOnlyComposable
  public final Paddings getPaddings(Composer $composer, int $changed) {
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(1775300640, $changed, -1, "com.yy.myuko.core.ui.foundation.theme.MyukoTheme.<get-paddings> (AppTheme.kt:36)");
    }
    Paddings value = $composer.consume(PandingsKt.getLocalPaddings());
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
    return value;
  }
}
