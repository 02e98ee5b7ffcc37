package util;

/** Helpers for the toString of value holders: appends a boolean, then a suffix. */
public final class StringBuilderHelpers {
    private StringBuilderHelpers() {
    }

    public static String appendBoolean(StringBuilder builder, String suffix, boolean value) {
        return builder.append(value).append(suffix).toString();
    }
}
