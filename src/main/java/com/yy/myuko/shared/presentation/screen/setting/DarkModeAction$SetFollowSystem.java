/*
 * Carries a follow-system toggle holding its checked value and whether the system is currently
 * dark, compared by value.
 */
package com.yy.myuko.shared.presentation.screen.setting;

import androidx.compose.runtime.internal.StabilityInferred;

/** 切换"跟随系统"偏好时附带当前系统深浅色。 */
@StabilityInferred(parameters = 1)
public final class DarkModeAction$SetFollowSystem {
  private final boolean checked;
  private final boolean isActualDark;

  public DarkModeAction$SetFollowSystem(boolean checked, boolean isActualDark) {
    this.checked = checked;
    this.isActualDark = isActualDark;
  }

  public final boolean getChecked() {
    return this.checked;
  }

  public final boolean isActualDark() {
    return this.isActualDark;
  }

  /**
   * Equality requires both fields to match, and any object that is not this type, null included,
   * is unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DarkModeAction$SetFollowSystem)) return false;
    DarkModeAction$SetFollowSystem that = (DarkModeAction$SetFollowSystem) o;
    if (this.checked != that.checked) return false;
    return this.isActualDark == that.isActualDark;
  }

  @Override
  public int hashCode() {
    // Example: checked false with isActualDark true hashes to 1237 * 31 + 1231 = 39578, while the
    // reverse pair gives 39398, so swapping the flags changes the hash.
    int result = Boolean.hashCode(this.checked);
    result = result * 31 + Boolean.hashCode(this.isActualDark);
    return result;
  }

  public String toString() {
    return "SetFollowSystem(checked=" + this.checked + ", isActualDark=" + this.isActualDark + ")";
  }
}
