/*
 * Immutable value holding four quota figures (daily, permanent, total) and an unlimited flag, with
 * equality, hashing and text built from all four fields. Only total and unlimited have getters, so
 * daily and permanent show only through toString and equals.
 */
package com.yy.myuko.shared.domain.download.model;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.PathHttpHelpers;

@StabilityInferred(parameters = 1)
public final class BatchQuotaRemain {

  private final int daily;

  private final int permanent;

  private final int total;

  private final boolean unlimited;

  public BatchQuotaRemain(int daily, int permanent, int total, boolean unlimited) {
    this.daily = daily;
    this.permanent = permanent;
    this.total = total;
    this.unlimited = unlimited;
  }

  public final int getTotal() {
    return total;
  }

  public final boolean getUnlimited() {
    return unlimited;
  }

  @Override
  public int hashCode() {
    // Folds daily, permanent, total, then unlimited with multiplier 31, so equal objects hash
    // alike; for example, all-zero counts with unlimited false give 0 plus
    // Boolean.hashCode(false), which is 1237.
    return Boolean.hashCode(unlimited) + (Integer.hashCode(total) + (Integer.hashCode(permanent) + Integer.hashCode(daily) * 31) * 31) * 31;
  }

  @Override
  public String toString() {
    // The helper takes daily, permanent and three labels, and its result is then extended with
    // total, unlimited and the closing parenthesis.
    return PathHttpHelpers.buildMixed(this.daily, this.permanent, "BatchQuotaRemain(daily=", ", permanent=", ", total=").append(this.total).append(", unlimited=").append(this.unlimited).append(")").toString();
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // Any non-BatchQuotaRemain, including null, is unequal; otherwise every field must match.
    if (!(other instanceof BatchQuotaRemain)) {
      return false;
    }
    BatchQuotaRemain that = (BatchQuotaRemain) other;
    if (this.daily != that.daily) {
      return false;
    }
    if (this.permanent != that.permanent) {
      return false;
    }
    if (this.total != that.total) {
      return false;
    }
    if (this.unlimited != that.unlimited) {
      return false;
    }
    return true;
  }
}
