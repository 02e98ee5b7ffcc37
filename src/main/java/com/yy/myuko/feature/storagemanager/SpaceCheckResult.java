/*
 * Result of a space check: either the single Sufficient object or an Insufficient value holding
 * the required, available and reclaimable amounts. The sealed interface permits only these two, so
 * a switch over them can be exhaustive. Insufficient compares and hashes by all three amounts,
 * while Sufficient treats every Sufficient instance as equal.
 */
package com.yy.myuko.feature.storagemanager;

public sealed interface SpaceCheckResult permits SpaceCheckResult.Sufficient, SpaceCheckResult.Insufficient {

  public static final class Sufficient implements SpaceCheckResult {
    public static final Sufficient INSTANCE = new Sufficient();

    /**
     * The private constructor leaves INSTANCE as the only Sufficient created from outside this
     * class.
     */
    private Sufficient() {}

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof SpaceCheckResult.Sufficient)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // A fixed constant matches equals, which treats every Sufficient as equal.
      return 779194155;
    }

    @Override
    public String toString() {
      return "Sufficient";
    }
  }

  public static final class Insufficient
    implements SpaceCheckResult {

    private final long required;
    private final long available;
    /**
     * Has no getter; it shows up only through equals, hashCode and toString.
     */
    private final long reclaimable;

    /**
     * No checks on the arguments; negative or inconsistent amounts are stored as given.
     */
    public Insufficient(
      final long required,
      final long available,
      final long reclaimable
    ) {
      this.required = required;
      this.available = available;
      this.reclaimable = reclaimable;
    }

    public final long getRequired() {
      return this.required;
    }

    public final long getAvailable() {
      return this.available;
    }

    @Override
    public int hashCode() {
      // Hash chain with multiplier 31; for example (10,4,2) gives (10*31+4)*31+2 = 9736.
      int result = Long.hashCode(this.required);
      result = (result * 31) + Long.hashCode(this.available);
      result = (result * 31) + Long.hashCode(this.reclaimable);
      return result;
    }

    @Override
    public String toString() {
      return (
        ("Insufficient(required=" +
          this.required +
          ", available=" +
          this.available +
          ", reclaimable=" +
          this.reclaimable) +
        ')'
      );
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      } else if (!(other instanceof SpaceCheckResult.Insufficient)) {
        return false;
      } else {
        SpaceCheckResult.Insufficient insufficient = (SpaceCheckResult.Insufficient) other;
        // Compares all three amounts, so results differing only in reclaimable are unequal.
        if (this.required != insufficient.required) {
           return false;
        } else if (this.available != insufficient.available) {
           return false;
        } else {
           return this.reclaimable == insufficient.reclaimable;
        }
      }
    }
  }
}
