/*
 * Models password validation failures as one interface with six cases. TooShort and TooLong carry
 * the length bound that was violated and compare by it. MissingLetter, MissingNumber,
 * MissingSpecial and ContainsSpace are stateless singletons reached through INSTANCE. Callers can
 * tell the cases apart with instanceof or equals.
 */
package com.yy.myuko.shared.domain.auth.error;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.CompositeHelpers;

/**
 * 密码校验错误类型
 */
public sealed interface PasswordValidationError {

    /**
     * Created with the minimum length the password failed to meet. This is its only state, and it
     * drives equals, hashCode and toString.
     */
    @StabilityInferred(parameters = 1)
    public static final class TooShort implements PasswordValidationError {
        private final int minLength;

        public final int getMinLength() {
            return this.minLength;
        }

        public TooShort(int minLength) {
            this.minLength = minLength;
        }

        public String toString() {
            return CompositeHelpers.concatWithInt(this.minLength, "TooShort(minLength=", ")");
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Equality needs the same class and the same bound: TooShort(8) equals another
            // TooShort(8) but never TooLong(8).
            return (obj instanceof PasswordValidationError.TooShort) && this.minLength == ((PasswordValidationError.TooShort) obj).minLength;
        }

        @Override
        public int hashCode() {
            // Integer.hashCode returns the int itself, so TooShort(8) and TooLong(8) both hash to
            // 8. They stay unequal, which the hash contract allows.
            return Integer.hashCode(this.minLength);
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class TooLong implements PasswordValidationError {
        private final int maxLength;

        public final int getMaxLength() {
            return this.maxLength;
        }

        public TooLong(int maxLength) {
            this.maxLength = maxLength;
        }

        public String toString() {
            return CompositeHelpers.concatWithInt(this.maxLength, "TooLong(maxLength=", ")");
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Same rule as TooShort: the class and maxLength must both match.
            return (obj instanceof PasswordValidationError.TooLong) && this.maxLength == ((PasswordValidationError.TooLong) obj).maxLength;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(this.maxLength);
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class MissingLetter implements PasswordValidationError {
        /**
         * Single shared instance; the private constructor below stops other code from creating
         * more.
         */
        public static final PasswordValidationError.MissingLetter INSTANCE = new PasswordValidationError.MissingLetter();

        public String toString() {
            return "MissingLetter";
        }

        private MissingLetter() {
        }

        public boolean equals(Object obj) {
            // Identity covers the shared INSTANCE, and the instanceof check also accepts any other
            // instance of this class.
            return this == obj || (obj instanceof PasswordValidationError.MissingLetter);
        }

        @Override
        public int hashCode() {
            // A fixed constant is valid here because all instances are equal, so equals and
            // hashCode stay consistent.
            return -407642775;
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class MissingNumber implements PasswordValidationError {
        public static final PasswordValidationError.MissingNumber INSTANCE = new PasswordValidationError.MissingNumber();

        public String toString() {
            return "MissingNumber";
        }

        private MissingNumber() {
        }

        public boolean equals(Object obj) {
            // Same singleton equality as MissingLetter.
            return this == obj || (obj instanceof PasswordValidationError.MissingNumber);
        }

        @Override
        public int hashCode() {
            return -335833972;
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class MissingSpecial implements PasswordValidationError {
        /**
         * Shared instance, as with the other stateless cases.
         */
        public static final PasswordValidationError.MissingSpecial INSTANCE = new PasswordValidationError.MissingSpecial();

        public String toString() {
            return "MissingSpecial";
        }

        private MissingSpecial() {
        }

        public boolean equals(Object obj) {
            return this == obj || (obj instanceof PasswordValidationError.MissingSpecial);
        }

        @Override
        public int hashCode() {
            return -1828868138;
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class ContainsSpace implements PasswordValidationError {
        /**
         * Shared instance; toString returns only the case name, since there is no state to show.
         */
        public static final PasswordValidationError.ContainsSpace INSTANCE = new PasswordValidationError.ContainsSpace();

        public String toString() {
            return "ContainsSpace";
        }

        private ContainsSpace() {
        }

        public boolean equals(Object obj) {
            return this == obj || (obj instanceof PasswordValidationError.ContainsSpace);
        }

        @Override
        public int hashCode() {
            // The four stateless cases each use a different constant.
            return -622791068;
        }
    }
}
