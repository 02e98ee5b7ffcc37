/*
 * Carries a dark mode toggle made of checked and isFollowSystem, with value equality over both
 * fields.
 */
package com.yy.myuko.shared.presentation.screen.setting;

import androidx.compose.runtime.internal.StabilityInferred;

/** 切换实际暗色模式。 */
@StabilityInferred(parameters = 1)
public final class DarkModeAction$SetDarkMode {
  private final boolean checked;
  private final boolean isFollowSystem;

  public DarkModeAction$SetDarkMode(boolean checked, boolean isFollowSystem) {
    this.checked = checked;
    this.isFollowSystem = isFollowSystem;
  }

  public final boolean getChecked() {
    return this.checked;
  }

  /**
   * Two instances are equal only when checked and isFollowSystem both match, which keeps equals
   * consistent with hashCode.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DarkModeAction$SetDarkMode)) return false;
    DarkModeAction$SetDarkMode that = (DarkModeAction$SetDarkMode) o;
    if (this.checked != that.checked) return false;
    return this.isFollowSystem == that.isFollowSystem;
  }

  @Override
  public int hashCode() {
    // Example: checked true and isFollowSystem false give 1231 * 31 + 1237 = 39398, since
    // Boolean.hashCode maps true to 1231 and false to 1237.
    int result = Boolean.hashCode(this.checked);
    result = result * 31 + Boolean.hashCode(this.isFollowSystem);
    return result;
  }

  public String toString() {
    return "SetDarkMode(checked=" + this.checked + ", isFollowSystem=" + this.isFollowSystem + ")";
  }
}
