/*
 * Declares one host method per Lua4 script function, and every default except toast goes to
 * unimplemented, so an implementation overrides only the functions its scripts need.
 */
package com.yy.myuko.feature.luaparser.lua4

import com.yy.myuko.feature.luaparser.LuaValue

/**
 * Lua4 脚本运行所需的**宿主能力**抽象。
 *
 * 未覆盖的函数在调用时抛出 [NotImplementedError]。
 */
interface Lua4Host {
    /** 提示信息；默认丢弃。 */
    fun toast(info: String, duration: Long) {}
    /** `utils.base64_encode`。 */
    fun base64Encode(input: String, mode: Lua4StringMode): String {
        unimplemented("utils.base64_encode")
    }
    /** `utils.base64_decode`。 */
    fun base64Decode(input: String, mode: Lua4StringMode): String {
        unimplemented("utils.base64_decode")
    }
    /** `utils.md5` 输出十六进制。 */
    fun md5(text: String): String {
        unimplemented("utils.md5")
    }
    /** `utils.aes128cbc_encrypt`。 */
    fun aes128CbcEncrypt(
        key: String,
        iv: String,
        data: String,
        padding: Lua4AesPadding,
    ): String {
        unimplemented("utils.aes128cbc_encrypt")
    }
    /** `utils.aes128cbc_decrypt`。 */
    fun aes128CbcDecrypt(
        key: String,
        iv: String,
        data: String,
        padding: Lua4AesPadding,
    ): String {
        unimplemented("utils.aes128cbc_decrypt")
    }
    fun hmacSha1(key: String, message: String): String {
        unimplemented("utils.hmac_sha1")
    }
    fun hmacSha256(key: String, message: String): String {
        unimplemented("utils.hmac_sha256")
    }
    /** HTTP GET，返回响应文本。 */
    fun httpGet(url: String, headers: Map<String, String>): String {
        unimplemented("httpGet")
    }
    /**
     * The body is passed as a ready string, so encoding it, for example as JSON, is left to the
     * caller.
     */
    fun httpPost(url: String, body: String, headers: Map<String, String>): String {
        unimplemented("httpPost")
    }
    /** `json.decode`：输入无效时返回 [Lua4JsonDecodeResult.error]。 */
    fun jsonDecode(text: String): Lua4JsonDecodeResult {
        unimplemented("json.decode")
    }
    fun jsonEncode(value: LuaValue): String {
        unimplemented("json.encode")
    }

    companion object {
        /**
         * Returning Nothing lets each String-returning default be this call alone, and the message
         * carries the Lua-side name, such as utils.md5, so the failing script call can be
         * identified.
         */
        private fun unimplemented(name: String): Nothing = throw NotImplementedError("宿主未实现 Lua4 函数：$name")
    }
}
