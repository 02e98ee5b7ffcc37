/*
 * Each function wraps one Kotlin standard-library string call, sometimes fixing a delimiter, pad
 * character or case flag. The functions share no state and need no call order. Callers should
 * check argument order, because several functions take the string last rather than first. In the
 * mask-taking functions the bits are independent: bit 2 (and bit 1 in o) covers start positions,
 * and bit 4 covers limit or case.
 */
@file:JvmMultifileClass
@file:JvmName("StringsKt")

package kotlin.text

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentCollection
import androidx.compose.ui.text.AnnotatedString
import java.io.IOException

// In the functions taking a mask, each set bit selects the library default for that parameter.

public fun A(text: String, char: Char, startIndex: Int, mask: Int): Int =
    text.lastIndexOf(char, if ((mask and 2) != 0) text.lastIndex else startIndex)

public fun A0(text: String): String = text.trimMargin()

public fun B(text: String, string: String): Int = text.lastIndexOf(string)

public fun B0(text: String): CharSequence = (text as CharSequence).trimStart()

public fun C(text: String, chars: CharArray): Int = text.lastIndexOfAny(chars)

public fun D(text: String): Char? = text.lastOrNull()

/**
 * Pads on the right with '0', so "7" at length 3 becomes "700". Text already at least length long
 * is returned unchanged. A negative length throws IllegalArgumentException.
 */
public fun E(length: Int, text: String): String = text.padEnd(length, '0')

/**
 * Pads on the left, so "7" at length 3 becomes "007".
 */
public fun F(length: Int, text: String): String = text.padStart(length, '0')

public fun G(text: String): String = text.prependIndent()

/**
 * Compares length characters of text from thisOffset with other from index 0, ignoring case. An
 * out-of-range region gives false rather than throwing.
 */
public fun H(thisOffset: Int, length: Int, text: String, other: String): Boolean =
    text.regionMatches(thisOffset, other, 0, length, true)

public fun I(text: String, thisOffset: Int, otherOffset: Int, length: Int, other: String): Boolean =
    text.regionMatches(thisOffset, other, otherOffset, length)

public fun J(text: String, prefix: String): String = text.removePrefix(prefix)

/**
 * Keeps the first character and drops indices 1 up to endIndex, exclusive: "abcdef" with endIndex
 * 3 gives "adef". An endIndex below 1 throws.
 */
public fun K(endIndex: Int, text: String): CharSequence = (text as CharSequence).removeRange(1, endIndex)

public fun L(text: String, suffix: String): String = text.removeSuffix(suffix)

/**
 * A quote is stripped only when one sits at both ends: "\"x\"" becomes x, while "\"x" is
 * unchanged.
 */
public fun M(text: String): String = text.removeSurrounding("\"")

public fun N(text: String, prefix: String, suffix: String): String = text.removeSurrounding(prefix, suffix)

public fun O(count: Int, text: String): String = text.repeat(count)

public fun P(text: String, oldChar: Char, newChar: Char): String = text.replace(oldChar, newChar)

public fun Q(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)

/**
 * Only the first colon changes, so "a:b:c" becomes "a|b:c".
 */
public fun R(text: String): String = text.replaceFirst(':', '|')

public fun S(text: String): String = text.replaceFirst("c#", "androidx.compose.")

public fun T(text: String, startIndex: Int, endIndex: Int, replacement: AnnotatedString): CharSequence =
    (text as CharSequence).replaceRange(startIndex, endIndex, replacement)

public fun U(text: String): CharSequence = (text as CharSequence).reversed()

public fun V(text: String): Char = text.single()

public fun W(text: String): Char? = text.singleOrNull()

/**
 * Limit 0 means no limit. With limit 2, "a,b,c" splits into "a" and "b,c". A negative limit
 * throws.
 */
public fun X(sequence: CharSequence, delimiters: CharArray, limit: Int, mask: Int): List<String> =
    sequence.split(*delimiters, limit = if ((mask and 4) != 0) 0 else limit)

public fun Y(sequence: CharSequence, delimiters: Array<String>, limit: Int, mask: Int): List<String> =
    sequence.split(*delimiters, limit = if ((mask and 4) != 0) 0 else limit)

public fun Z(text: String, delimiters: Array<String>): Sequence<String> = text.splitToSequence(*delimiters)

public fun a0(startIndex: Int, text: String, prefix: String): Boolean = text.startsWith(prefix, startIndex, true)

public fun b0(sequence: CharSequence, startIndex: Int): Boolean = sequence.startsWith("boundary=", startIndex, true)

public fun c0(sequence: CharSequence, prefix: String): Boolean = sequence.startsWith(prefix, true)

public fun d0(text: String, prefix: String): Boolean = text.startsWith(prefix, true)

public fun e0(startIndex: Int, text: String, prefix: String): Boolean = text.startsWith(prefix, startIndex)

public fun f0(text: String, char: Char): Boolean = text.startsWith(char)

public fun g0(text: String, prefix: String): Boolean = text.startsWith(prefix)

@Throws(IOException::class)
public fun h(appendable: Appendable, vararg sequences: CharSequence?) {
    appendable.append(*sequences)
}

/**
 * Returns an empty string when the delimiter is absent, whereas i0 returns the whole text.
 */
public fun h0(text: String, delimiter: Char): String = text.substringAfter(delimiter, "")

/**
 * The last chunk may be shorter, so "abcde" with size 2 gives "ab", "cd", "e". A size of zero or
 * less throws.
 */
public fun i(size: Int, text: String): List<String> = text.chunked(size)

public fun i0(text: String, delimiter: Char): String = text.substringAfter(delimiter)

public fun j(builder: StringBuilder) {
    builder.clear()
}

public fun j0(text: String, delimiter: String): String = text.substringAfter(delimiter)

public fun k(sequence: CharSequence, other: String): Boolean = sequence.contains(other, true)

/**
 * "a/b/c" gives "c"; text without a slash gives an empty string.
 */
public fun k0(text: String): String = text.substringAfterLast("/", "")

public fun l(text: String): Boolean = text.contains('p', true)

/**
 * "file.tar.gz" gives "gz". Without a dot the result is missingDelimiterValue.
 */
public fun l0(text: String, missingDelimiterValue: String): String = text.substringAfterLast('.', missingDelimiterValue)

public fun m(sequence: CharSequence, char: Char): Boolean = sequence.contains(char)

public fun m0(text: String, delimiter: Char): String = text.substringAfterLast(delimiter)

public fun n(sequence: CharSequence, other: String): Boolean = sequence.contains(other)

public fun n0(text: String, delimiter: String): String = text.substringAfterLast(delimiter)

/**
 * With bits 1 and 2 both set the whole array is decoded. Malformed UTF-8 becomes replacement
 * characters instead of throwing.
 */
public fun o(bytes: ByteArray, startIndex: Int, endIndex: Int, mask: Int): String =
    bytes.decodeToString(
        if ((mask and 1) != 0) 0 else startIndex,
        if ((mask and 2) != 0) bytes.size else endIndex
    )

public fun o0(text: String, delimiter: Char): String = text.substringBefore(delimiter, "")

public fun p(text: String): String = text.dropLast(1)

public fun p0(text: String, delimiter: String): String = text.substringBefore(delimiter, "")

/**
 * Unpaired surrogates throw CharacterCodingException instead of being replaced.
 */
public fun q(text: String): ByteArray = text.encodeToByteArray(throwOnInvalidSequence = true)

public fun q0(text: String, delimiter: Char): String = text.substringBefore(delimiter)

public fun r(text: String, suffix: String): Boolean = text.endsWith(suffix, true)

public fun r0(text: String, delimiter: String): String = text.substringBefore(delimiter)

public fun s(sequence: CharSequence, char: Char): Boolean = sequence.endsWith(char)

/**
 * "a/b/c" gives "a/b", and text without a slash gives an empty string.
 */
public fun s0(text: String): String = text.substringBeforeLast('/', "")

public fun t(sequence: CharSequence, suffix: String): Boolean = sequence.endsWith(suffix)

public fun t0(text: String): String = text.substringBeforeLast("/", "")

public fun u(text: String, suffix: String): Boolean = text.endsWith(suffix)

/**
 * Text without a dot is returned whole.
 */
public fun u0(text: String): String = text.substringBeforeLast(".")

/**
 * Null-safe: two nulls compare equal, and a single null compares unequal.
 */
public fun v(text: String?, other: String?): Boolean = text.equals(other, ignoreCase = false)

public fun v0(text: String, delimiter: Char): String = text.substringBeforeLast(delimiter)

public fun w(text: String): Char = text.first()

/**
 * Returns the first 8192 characters, or the whole builder if it is shorter.
 */
public fun w0(builder: StringBuilder): CharSequence = builder.take(8192)

public fun x(sequence: CharSequence, char: Char, startIndex: Int, mask: Int): Int =
    sequence.indexOf(char, if ((mask and 2) != 0) 0 else startIndex)

public fun x0(sequence: CharSequence, builder: PersistentCollection.Builder<Char>) {
    sequence.toCollection(builder)
}

/**
 * Setting bit 4 forces a case-sensitive search whatever ignoreCase says.
 */
public fun y(sequence: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean, mask: Int): Int =
    sequence.indexOf(
        string,
        if ((mask and 2) != 0) 0 else startIndex,
        if ((mask and 4) != 0) false else ignoreCase
    )

/**
 * Parses base 16: "ff" gives 255, while "zz", an empty string or an overflowing value gives null.
 */
public fun y0(text: String): Int? = text.toIntOrNull(16)

/**
 * Returns the index of the earliest character that matches any of chars, or -1 if none does.
 */
public fun z(sequence: CharSequence, chars: CharArray, startIndex: Int, mask: Int): Int =
    sequence.indexOfAny(chars, if ((mask and 2) != 0) 0 else startIndex)

public fun z0(text: String): CharSequence = (text as CharSequence).trimEnd()
