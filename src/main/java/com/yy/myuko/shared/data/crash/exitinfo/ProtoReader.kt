/*
 * Reads protobuf wire data from one byte array within a fixed [position, end) window. It advances
 * a cursor that callers can read but not set. Callers loop on hasMore, read a tag, then either
 * read the value or pass the wire type to skip. Each read checks its bounds first, so a nested
 * reader over a length-delimited sub-range never moves past that sub-range.
 */
package com.yy.myuko.shared.data.crash.exitinfo

/**
 * 极简只读 protobuf 引擎：支持读取 varint / length-delimited，其余线型（fixed64 / fixed32）只做跳过，足以扫描
 * tombstone 里的线程 / 栈帧。不引入任何依赖。读取失败抛 IllegalArgumentException，由调用侧 try/catch 防住截断输入。
 */
internal class ProtoReader(private val b: ByteArray, position: Int, private val end: Int) {
    var position = position
        private set

    init {
        // The window must lie inside the array, and the start must not be after the end.
        require(position in 0..end && end <= b.size) { "range" }
    }

    fun hasMore(): Boolean = position < end

    private fun advance(n: Int) {
        require(n <= end - position) { "advance" }
        position += n
    }

    fun readVarint(): Long {
        var result = 0L
        var shift = 0
        // Each byte adds seven bits, lowest group first: bytes 0xAC 0x02 give 44 + (2 shl 7) =
        // 300. Ten bytes fill the loop, and an eleventh continuation byte throws.
        while (shift < 64) {
            require(position < end) { "varint" }
            val c = b[position++].toInt() and 0xFF
            result = result or (((c and 0x7F).toLong()) shl shift)
            if (c and 0x80 == 0) return result
            shift += 7
        }
        throw IllegalArgumentException("varint too long")
    }

    fun readTag(): ProtoTag {
        val t = readVarint()
        // Tag 0x52 splits into field 82 ushr 3 = 10 and wire type 82 and 7 = 2.
        val field = (t ushr 3).toInt()
        require(field > 0) { "field" }
        return ProtoTag(field, (t and 0x7).toInt())
    }

    /** length-delimited 载荷的 [start, end) 区间。 */
    fun readLengthDelimited(): Pair<Int, Int> {
        val lenL = readVarint()
        // The length is checked against the bytes left, so the toInt below cannot overflow and the
        // range stays inside end.
        require(lenL >= 0 && lenL <= (end - position).toLong()) { "length" }
        val s = position
        position += lenL.toInt()
        return s to position
    }

    fun readString(): String {
        val (s, e) = readLengthDelimited()
        return b.decodeToString(s, e)
    }

    fun skip(wireType: Int) {
        when (wireType) {
            0 -> readVarint()
            1 -> advance(8)
            2 -> readLengthDelimited()
            5 -> advance(4)
            else -> throw IllegalArgumentException("wire type $wireType")
        }
    }
}
