/*
 * Pulls a crash summary out of a tombstone protobuf in two passes. The first pass walks the
 * top-level fields once and keeps the crashing thread id, the signal fields and the SELinux label.
 * For each threads map entry it records only a byte range. The second pass finds the entry whose
 * key equals that id and decodes its name and up to 32 frames through decodeFrame. Every reader is
 * a ProtoReader over a sub-range of the same array. A parse error stops only the current pass and
 * keeps what was already read.
 */
package com.yy.myuko.shared.data.crash.exitinfo

import com.yy.myuko.shared.domain.crash.model.NativeFrame

/**
 * tombstone protobuf → [TombstoneSummary] 解码器（proto3，**部分摘录，未知字段走扫描跳过不崩**）。
 *
 * 关键字段：
 *  - [6] 崩溃线程 id（与 threads 的 key 匹配）；
 *  - [10] signal_info: signo(1) / code(3) / has_fault_address(8) / fault_address(9);
 *  - [16] threads map: key(int32, 1) / value(Thread, 2)；
 *  - [8] selinux_label；
 *  - [14] abort_message。
 *
 * Thread：[2] name(string)、[4] current_backtrace(repeated Backtrace)。
 * Backtrace：[1] pc(uint64) / [4] function_name(string) / [6] file_name(string) / [8] build_id(string)。
 */
internal object TombstoneDecoder {

    /** 解析 tombstone 字节流；解析失败或无可用信息返回 null。 */
    fun decode(bytes: ByteArray): TombstoneSummary? =
        runCatching { decodeOrThrow(bytes) }.getOrNull()

    /**
     * 返回在首个编号 ≥ 15 的顶层字段之前、按完整字段边界扫描得到的前缀长度（不超过 [limit]）。
     * 首个字段即解析失败时返回 null，之后失败则返回已扫描到的长度。
     */
    fun safePrefixLength(bytes: ByteArray, limit: Int): Int? {
        val r = ProtoReader(bytes, 0, bytes.size)
        var bestEnd = 0
        // bestEnd moves only to the end of a fully skipped field. With empty input the loop never
        // runs and the result is 0.
        while (bestEnd < limit && r.hasMore()) {
            return try {
                val tag = r.readTag()
                // A field numbered 15 or above ends the scan before it is consumed, so the prefix
                // leaves it out.
                if (tag.field >= 15) break
                r.skip(tag.wireType)
                bestEnd = r.position
                continue
            } catch (_: Throwable) {
                // A failure on the very first field leaves bestEnd at 0 and gives null. Later
                // failures return the last full field boundary.
                if (bestEnd > 0) bestEnd else null
            }
        }
        // The last skip can carry bestEnd past limit, and minOf caps it. For example, fields
        // ending at 40 and 120 with limit 100 give 100.
        return minOf(bestEnd, limit)
    }

    private fun decodeOrThrow(bytes: ByteArray): TombstoneSummary? {
        var pid: Long? = null
        var signo: Int? = null
        var code: Int? = null
        var hasFaultAddr = false
        var faultAddr: Long? = null
        var selinux: String? = null
        var abortMessage: String? = null
        // 顶层 map<int32, Thread> 的 (key, valueStart, valueEnd) 收集；定位崩溃线程要先读完 tid 再匹配
        val threadEntries = mutableListOf<Triple<Long, Int, Int>>()

        val r = ProtoReader(bytes, 0, bytes.size)
        // 截断或损坏时停止扫描，保留已解析到的部分
        try {
            while (r.hasMore()) {
                val tag = r.readTag()
                when {
                    // A repeated field 6 overwrites the earlier one, so the last value wins. Each
                    // branch also requires the matching wire type, and a mismatch falls to skip.
                    tag.field == 6 && tag.wireType == 0 -> pid = r.readVarint()
                    // signal_info is parsed by a child reader bounded to its payload, while r has
                    // already moved past it.
                    tag.field == 10 && tag.wireType == 2 -> {
                        val (s, e) = r.readLengthDelimited()
                        val rr = ProtoReader(bytes, s, e)
                        while (rr.hasMore()) {
                            val t = rr.readTag()
                            when {
                                t.field == 1 && t.wireType == 0 -> signo = rr.readVarint().toInt()
                                t.field == 3 && t.wireType == 0 -> code = rr.readVarint().toInt()
                                t.field == 8 && t.wireType == 0 -> hasFaultAddr = rr.readVarint() != 0L
                                t.field == 9 && t.wireType == 0 -> faultAddr = rr.readVarint()
                                else -> rr.skip(t.wireType)
                            }
                        }
                    }
                    // Each map entry records only its key and value range here. Field 6 may come
                    // after the threads map, so matching must wait until the scan ends. An entry
                    // without a key or a value is dropped.
                    tag.field == 16 && tag.wireType == 2 -> {
                        val (s, e) = r.readLengthDelimited()
                        val rr = ProtoReader(bytes, s, e)
                        var key: Long? = null
                        var valStart = -1
                        var valEnd = -1
                        while (rr.hasMore()) {
                            val t = rr.readTag()
                            when {
                                t.field == 1 && t.wireType == 0 -> key = rr.readVarint()
                                t.field == 2 && t.wireType == 2 -> {
                                    val (vs, ve) = rr.readLengthDelimited()
                                    valStart = vs
                                    valEnd = ve
                                }
                                else -> rr.skip(t.wireType)
                            }
                        }
                        if (key != null && valStart >= 0) {
                            threadEntries += Triple(key, valStart, valEnd)
                        }
                    }
                    tag.field == 8 && tag.wireType == 2 -> {
                        selinux = r.readString().takeIf { it.isNotEmpty() }
                    }
                    tag.field == 14 && tag.wireType == 2 -> {
                        abortMessage = r.readString().takeIf { it.isNotEmpty() }
                    }
                    else -> r.skip(tag.wireType)
                }
            }
        } catch (_: Throwable) {
        }

        // The map key is compared with pid. If pid never appeared or no key equals it, no thread
        // name or frames are read.
        val mainThread = pid?.let { p -> threadEntries.find { it.first == p } }
        val frames = mutableListOf<NativeFrame>()
        var threadName: String? = null
        if (mainThread != null) {
            val (_, ts, te) = mainThread
            val rr = ProtoReader(bytes, ts, te)
            try {
                while (rr.hasMore()) {
                    val t = rr.readTag()
                    when {
                        t.field == 2 && t.wireType == 2 ->
                            threadName = rr.readString().takeIf { it.isNotEmpty() }
                        // Once 32 frames are collected, later backtrace entries fall to the else
                        // branch and are skipped.
                        t.field == 4 && t.wireType == 2 && frames.size < 32 -> {
                            val (ps, pe) = rr.readLengthDelimited()
                            // decodeFrame throws on a malformed frame. The catch below then ends
                            // the thread scan but keeps the frames gathered so far.
                            frames += decodeFrame(bytes, ps, pe)
                        }
                        else -> rr.skip(t.wireType)
                    }
                }
            } catch (_: Throwable) {
            }
        }

        // 无任何可用信息则视为解析失败
        if (signo == null && selinux == null && frames.isEmpty()) return null
        // proto3 leaves out zero values, so a set has_fault_address with no fault_address means
        // address 0. Without the flag the raw value, possibly null, passes through.
        return TombstoneSummary(
            signal = signo,
            code = code,
            faultAddress = if (hasFaultAddr) (faultAddr ?: 0L) else faultAddr,
            selinuxLabel = selinux,
            threadName = threadName,
            frames = frames,
            abortMessage = abortMessage,
        )
    }

    /**
     * Decodes one backtrace range. Read errors propagate to the caller's catch.
     */
    private fun decodeFrame(bytes: ByteArray, start: Int, end: Int): NativeFrame {
        var pc = 0L
        var fn: String? = null
        var file = ""
        var build: String? = null
        val r = ProtoReader(bytes, start, end)
        while (r.hasMore()) {
            val t = r.readTag()
            when {
                t.field == 1 && t.wireType == 0 -> pc = r.readVarint()
                t.field == 4 && t.wireType == 2 -> fn = r.readString().takeIf { it.isNotEmpty() }
                t.field == 6 && t.wireType == 2 -> file = r.readString()
                t.field == 8 && t.wireType == 2 -> build = r.readString().takeIf { it.isNotEmpty() }
                else -> r.skip(t.wireType)
            }
        }
        // module 取 file 的文件名段；为空时用 "?"
        val module = file.substringAfterLast('/').ifEmpty { "?" }
        // pc prints as unsigned hex, so -1 becomes 0xffffffffffffffff and 4096 becomes 0x1000. A
        // missing pc stays 0 and prints as 0x0.
        return NativeFrame(
            so = module,
            buildId = build,
            relPc = "0x" + pc.toULong().toString(16),
            function = fn,
        )
    }
}
