/*
 * Provides integer division that rounds up, for positive divisors only.
 */
package com.yy.myuko.core.lang.math;

public final class DivsKt {

    // 向上取整的整数除法，除数必须为正。
    public static final int ceilDiv(int value, int divisor) {
        if (divisor <= 0) {
            throw new IllegalArgumentException("divisor must be positive, but was " + divisor);
        }
        // Adding divisor-1 before flooring rounds up: 7 by 3 gives floor(9/3)=3, 6 by 3 gives
        // floor(8/3)=2, and -7 by 3 gives floor(-5/3)=-2.
        return Math.floorDiv(value + divisor - 1, divisor);
    }
}
