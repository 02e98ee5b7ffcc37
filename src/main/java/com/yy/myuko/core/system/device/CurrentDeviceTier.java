package com.yy.myuko.core.system.device;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Process-wide holder for the active [DeviceTier] and its source signals.
 */
@StabilityInferred(parameters = 0)
public final class CurrentDeviceTier {

  public static final int $stable = 8;

  public static final CurrentDeviceTier INSTANCE = new CurrentDeviceTier();

  private static volatile DeviceTier override;

  private static volatile DeviceTier computed;

  private static volatile DeviceSpec spec;

  private CurrentDeviceTier() {
  }

  /**
   * Current resolved tier. Defaults to [DeviceTier#MID] until [#publish] runs.
   */
  public final DeviceTier get() {
    // Read the volatile once so the null check and the return use the same value.
    DeviceTier currentOverride = override;
    return currentOverride != null ? currentOverride : computed != null ? computed : DeviceTier.MID;
  }

  /** True when an override tier is set. */
  public final boolean isOverridden() {
    return override != null;
  }

  /** True once [#publish] has run at least once. */
  public final boolean isResolved() {
    return override != null || computed != null;
  }

  /**
   * Publishes the latest spec and optional override tier, returning the resulting tier.
   */
  public final DeviceTier publish(DeviceSpec latestSpec, DeviceTier overrideTier) {
    // The spec is stored even when null; a null spec still marks the tier resolved, with computed
    // set to MID.
    spec = latestSpec;
    DeviceTier tier = latestSpec != null ? DeviceTierRules.INSTANCE.classify(latestSpec) : null;
    computed = tier != null ? tier : DeviceTier.MID;
    // An override always wins over the computed tier; passing null clears an earlier override.
    override = overrideTier;
    return CurrentDeviceTier.INSTANCE.get();
  }
}
