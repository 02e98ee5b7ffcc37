/*
 * Fixed set of outcomes for resolving a legacy id: Mapped carries the resolved new id, while
 * Ambiguous and NotFound carry no data and are shared through single INSTANCE fields. Callers
 * branch on which of the three implementations they get.
 */
package com.yy.myuko.shared.domain.download.model;

import androidx.compose.runtime.internal.StabilityInferred;


public interface LegacyIdMapping {

  /**
   * Equality and hash depend only on newId, so two Mapped values with the same id are
   * interchangeable, for example as map keys.
   */
  @StabilityInferred(parameters = 1)
  final class Mapped implements LegacyIdMapping {

    private final long newId;

    public Mapped(long newId) {
      this.newId = newId;
    }

    public final long getNewId() {
      return newId;
    }

    @Override
    public String toString() {
      return "Mapped(newId=" + this.newId + ")";
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof Mapped)) {
        return false;
      }
      Mapped that = (Mapped) other;
      if (this.newId != that.newId) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return Long.hashCode(this.newId);
    }
  }

  @StabilityInferred(parameters = 1)
  final class Ambiguous implements LegacyIdMapping {

    /**
     * The constructor is private, so this field is the only instance outside code can obtain.
     */
    public static final LegacyIdMapping.Ambiguous INSTANCE = new LegacyIdMapping.Ambiguous();

    private Ambiguous() {
    }

    @Override
    public String toString() {
      return "Ambiguous";
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      // Equality accepts any Ambiguous, not just the same reference.
      if (!(other instanceof Ambiguous)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // A fixed hash is consistent with equals because every Ambiguous compares equal.
      return -1267791872;
    }
  }

  @StabilityInferred(parameters = 1)
  final class NotFound implements LegacyIdMapping {

    /**
     * As with Ambiguous, the private constructor leaves this shared field as the only instance.
     */
    public static final LegacyIdMapping.NotFound INSTANCE = new LegacyIdMapping.NotFound();

    private NotFound() {
    }

    @Override
    public String toString() {
      return "NotFound";
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof NotFound)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // A constant hash fits equals, under which every NotFound is equal.
      return 2013575163;
    }
  }
}
