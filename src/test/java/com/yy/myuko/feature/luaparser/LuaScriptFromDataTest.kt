/*
 * Exercises LuaRuntime both on its own and with the Lua4Support helpers installed over a
 * DefaultLua4Host. The main test loads a parser script from the test resources, serves an episode
 * JSON from a local HTTP server and checks what the script's resolve function returns. The others
 * cover the json and utils helpers, globals kept between execute calls, Kotlin functions
 * registered into Lua, the absent io, os, require and package globals, self-referencing tables and
 * errors thrown as LuaScriptException.
 */
package com.yy.myuko.feature.luaparser

import com.sun.net.httpserver.HttpServer
import com.yy.myuko.feature.luaparser.lua4.DefaultLua4Host
import com.yy.myuko.feature.luaparser.lua4.Lua4Support
import io.ktor.client.HttpClient
import java.net.InetSocketAddress
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LuaScriptFromDataTest {
    private fun script(): String = javaClass.getResource("/lua/play_parser.lua")!!.readText()

    /**
     * Each call gives a fresh runtime; the table with device = "Android" goes to the install, and
     * the first test sees that value arrive at the server as the X-App request header.
     */
    private fun newRuntime(client: HttpClient): LuaRuntime = LuaRuntime().also {
        Lua4Support.install(
            it,
            DefaultLua4Host(client),
            LuaTable.of(listOf(LuaKeyValueField(LuaString("device"), LuaString("Android")))),
        )
    }

    @Test
    fun scriptFromDataResolvesThroughTheHost() {
        var seenHeader: String? = null
        // Port 0 lets the system pick a free port, read back from server.address.port when the URL
        // is built; a backlog of 0 takes the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/episode/7") { exchange ->
                seenHeader = exchange.requestHeaders.getFirst("X-App")
                val body = """{"referer":"https://site.test/","sources":[
                    {"quality":"720p","url":"https://cdn.test/7_720.m3u8"},
                    {"quality":"1080p","url":"https://cdn.test/7_1080.m3u8"}]}""".encodeToByteArray()
                // The exact body length is sent first; closing the response stream through use
                // then ends the exchange.
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            HttpClient().use { client ->
                val runtime = newRuntime(client)
                // Running the script only defines its functions, so no value comes back.
                assertEquals(LuaNil, runtime.execute(script()))
                val url = "http://127.0.0.1:${server.address.port}/episode/7"
                // resolve returns several values: status "OK", a JSON array of sources, a JSON
                // object of headers and "multi", read below at indexes 0 to 3.
                val result = runtime.execute("return resolve(\"$url\", \"e1\", 2)") as LuaMultiValue

                assertEquals("Android", seenHeader)
                assertEquals(LuaString("OK"), result.values[0])
                assertEquals(LuaString("multi"), result.values[3])
                val urls = Json.parseToJsonElement((result.values[1] as LuaString).value).jsonArray
                assertEquals("720p", urls[0].jsonObject["name"]!!.jsonPrimitive.content)
                // The expected sign is the lowercase hex MD5 of the source URL followed by "e1",
                // the second argument given to resolve.
                val md5 = java.security.MessageDigest.getInstance("MD5")
                    .digest("https://cdn.test/7_720.m3u8e1".encodeToByteArray())
                    .joinToString("") { "%02x".format(it) }
                assertEquals("https://cdn.test/7_720.m3u8?sign=$md5", urls[0].jsonObject["url"]!!.jsonPrimitive.content)
                val headers = Json.parseToJsonElement((result.values[2] as LuaString).value).jsonObject
                assertEquals("ZTE=", headers["Token"]!!.jsonPrimitive.content)
            }
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0)
        }
    }

    @Test
    fun badJsonGivesNilAndAnErrorToTheScript() {
        HttpClient().use { client ->
            val result = newRuntime(client).execute("return json.decode('not json')") as LuaMultiValue
            assertEquals(LuaNil, result.values[0])
            assertTrue(result.values[1] is LuaString)
        }
    }

    @Test
    fun aesUsesTheRequestedPadding() {
        HttpClient().use { client ->
            val runtime = newRuntime(client)
            val sealed = runtime.execute("return utils.aes128cbc_encrypt('0123456789abcdef', 'fedcba9876543210', 'hello', 'zero')") as LuaString
            // Pads "hello" with 11 zero bytes to one 16-byte block and encrypts with NoPadding,
            // which is what the 'zero' mode must produce; decrypting with 'zero' then strips those
            // zeros and gives "hello" again.
            val expected = Cipher.getInstance("AES/CBC/NoPadding").run {
                init(Cipher.ENCRYPT_MODE, SecretKeySpec("0123456789abcdef".encodeToByteArray(), "AES"), IvParameterSpec("fedcba9876543210".encodeToByteArray()))
                java.util.Base64.getEncoder().encodeToString(doFinal("hello".encodeToByteArray().copyOf(16)))
            }
            assertEquals(expected, sealed.value)
            assertEquals(LuaString("hello"), runtime.execute("return utils.aes128cbc_decrypt('0123456789abcdef', 'fedcba9876543210', '${sealed.value}', 'zero')"))
        }
    }

    @Test
    fun base64UsesTheUrlSafeAlphabetWhenAsked() {
        // '??>' is the bytes 0x3F 0x3F 0x3E, which the standard alphabet writes as "Pz8+"; the
        // URL-safe alphabet turns '+' into '-', and three bytes need no padding in either form.
        HttpClient().use { client ->
            assertEquals(LuaString("Pz8-"), newRuntime(client).execute("return utils.base64_encode('??>', 'url')"))
        }
    }

    @Test
    fun globalsStayBetweenCallsAndTablesComeBackAsValues() {
        val runtime = LuaRuntime()
        // The function stays a global of this runtime, so the next execute call can still call it.
        runtime.execute("function pick(n) return { url = 'u' .. n, list = { 1, 2.5, true } } end")
        val table = runtime.execute("return pick(3)") as LuaTable
        assertEquals(LuaString("u3"), table.toStringKeyMap()["url"])
        // Lua number subtypes survive the conversion in array order: 1 becomes LuaInteger, 2.5
        // LuaNumber and true LuaBoolean.
        assertEquals(
            listOf(LuaInteger(1), LuaNumber(2.5), LuaBoolean(true)),
            (table.toStringKeyMap()["list"] as LuaTable).arrayValues(),
        )
    }

    @Test
    fun registeredKotlinFunctionsReturnSeveralValues() {
        val runtime = LuaRuntime()
        // Returning LuaMultiValue lets Lua take both values with `local s, e`; the script then
        // returns only the first.
        runtime.register("server_sign") { args -> LuaMultiValue(listOf(LuaString("s-" + (args[0] as LuaString).value), LuaNil)) }
        assertEquals(LuaString("s-dev"), runtime.execute("local s, e = server_sign('dev') return s"))
    }

    @Test
    fun scriptsHaveNoFileOrOsAccess() {
        // tostring of a missing global is "nil", so each "nil nil" shows that both names are
        // absent from the script's globals.
        assertEquals(LuaString("nil nil"), LuaRuntime().execute("return tostring(io) .. ' ' .. tostring(os)"))
        assertEquals(LuaString("nil nil"), LuaRuntime().execute("return tostring(require) .. ' ' .. tostring(package)"))
    }

    @Test
    fun aTableThatRefersToItselfComesBackWithoutOverflow() {
        // t.self = t makes a cycle that the conversion back to LuaTable has to end without
        // unbounded recursion.
        val table = LuaRuntime().execute("local t = { name = 'a' } t.self = t return t") as LuaTable
        assertEquals(LuaString("a"), table.toStringKeyMap()["name"])
    }

    @Test(expected = LuaScriptException::class)
    fun scriptErrorsSurfaceAsExceptions() {
        LuaRuntime().execute("error('boom')")
    }
}
