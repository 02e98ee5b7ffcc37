/*
 * Immutable position in Lua source, holding line, column and index, compared by all three fields.
 */
package com.yy.myuko.feature.luaparser;

public final class LuaLocation {

  private final int line;
  private final int column;
  /**
   * No getter exposes index, yet equals, hashCode and toString all include it.
   */
  private final int index;

  public LuaLocation(final int line, final int column, final int index) {
    this.line = line;
    this.column = column;
    this.index = index;
  }

  public final int getColumn() {
    return this.column;
  }

  public final int getLine() {
    return this.line;
  }

  @Override
  public int hashCode() {
    // Hash chain with multiplier 31; for example (1,2,3) gives (1*31+2)*31+3 = 1026.
    int result = Integer.hashCode(this.line);
    result = (result * 31) + Integer.hashCode(this.column);
    result = (result * 31) + Integer.hashCode(this.index);
    return result;
  }

  @Override
  public String toString() {
    return (
      ("LuaLocation(line=" +
        this.line +
        ", column=" +
        this.column +
        ", index=" +
        this.index) +
      ')'
    );
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof LuaLocation)) {
      return false;
    } else {
      LuaLocation location = (LuaLocation) other;
      // Two locations with the same line and column but a different index are unequal.
      if (this.line != location.line) {
         return false;
      } else if (this.column != location.column) {
         return false;
      } else {
         return this.index == location.index;
      }
    }
  }
}
