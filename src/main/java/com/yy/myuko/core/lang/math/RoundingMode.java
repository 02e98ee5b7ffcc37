/*
 * Describes a rounding choice as one of two cases, Floor or HalfUp, each holding the number of
 * decimal places to keep. Both cases wrap a single int. Static *_impl methods work on the bare
 * int, and the instance equals, hashCode and toString forward to them, so boxed and unboxed forms
 * give the same answers. Constructors are private, so instances come from box_impl.
 */
package com.yy.myuko.core.lang.math;

// 取整方式，decimal 为保留的小数位数
public interface RoundingMode {

    public static final class Floor implements RoundingMode {
        private final int decimal;

        private Floor(int decimal) {
            this.decimal = decimal;
        }

        @Override
        public boolean equals(Object o) { return RoundingMode.Floor.equals_impl(decimal, o); }
        @Override
        public int hashCode() { return RoundingMode.Floor.hashCode_impl(decimal); }
        @Override
        public String toString() { return RoundingMode.Floor.toString_impl(decimal); }

        /**
         * Equal only to another Floor with the same count; a HalfUp with the same count is not
         * equal.
         */
        public static boolean equals_impl(int value, Object other) {
            if (other instanceof RoundingMode.Floor == false) { return false; }
            return value == ((RoundingMode.Floor) other).unbox_impl();
        }
        public static final RoundingMode.Floor box_impl(int value) { return new RoundingMode.Floor(value); }
        /**
         * Returns the count unchanged with no range check, so negative counts pass through.
         */
        public static int constructor_impl(int decimal) { return decimal; }
        /**
         * Hashes by the count alone, so Floor(2) and HalfUp(2) share a hash yet differ under
         * equals.
         */
        public static int hashCode_impl(int value) { return Integer.hashCode(value); }
        public static String toString_impl(int value) { return "Floor(decimal=" + value + ")"; }
        @Override
        public int getDecimal() { return this.decimal; }
        public final int unbox_impl() { return this.decimal; }
    }

    /**
     * Same layout as Floor; only the type and the toString label differ.
     */
    public static final class HalfUp implements RoundingMode {
        private final int decimal;

        private HalfUp(int decimal) {
            this.decimal = decimal;
        }

        @Override
        public boolean equals(Object o) { return RoundingMode.HalfUp.equals_impl(decimal, o); }
        @Override
        public int hashCode() { return RoundingMode.HalfUp.hashCode_impl(decimal); }
        @Override
        public String toString() { return RoundingMode.HalfUp.toString_impl(decimal); }

        public static boolean equals_impl(int value, Object other) {
            if (other instanceof RoundingMode.HalfUp == false) { return false; }
            return value == ((RoundingMode.HalfUp) other).unbox_impl();
        }
        public static final RoundingMode.HalfUp box_impl(int value) { return new RoundingMode.HalfUp(value); }
        public static int constructor_impl(int decimal) { return decimal; }
        public static int hashCode_impl(int value) { return Integer.hashCode(value); }
        public static String toString_impl(int value) { return "HalfUp(decimal=" + value + ")"; }
        @Override
        public int getDecimal() { return this.decimal; }
        public final int unbox_impl() { return this.decimal; }
    }

    /**
     * Shared accessor that lets callers read the count without knowing which case they hold.
     */
    public abstract int getDecimal();
}
