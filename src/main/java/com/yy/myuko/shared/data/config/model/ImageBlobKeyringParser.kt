/*
 * Filters a PEM bundle down to the blocks labelled PRIVATE KEY that the JDK KeyFactory accepts as
 * EC or RSA PKCS#8. It keeps each distinct block's full text, BEGIN and END lines included.
 */
package com.yy.myuko.shared.data.config.model

import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64

/**
 * 配置项 `imageBlobKeyring`：若干 PEM 私钥块首尾相接。取出能解析成私钥（PKCS#8，EC 或 RSA）的块；
 * 空串、非私钥块与解析失败的块被跳过。
 */
object ImageBlobKeyringParser {
    /**
     * The backreference makes the END label match the BEGIN label, and the lazy body stops at the
     * first such END.
     */
    private val block = Regex("-----BEGIN ([A-Z ]+)-----([\\s\\S]*?)-----END \\1-----")

    fun parseUsablePems(bundle: String?): List<String> {
        if (bundle.isNullOrBlank()) return emptyList()
        return block.findAll(bundle)
            .filter { it.groupValues[1] == "PRIVATE KEY" && isUsable(it.groupValues[2]) }
            .map { it.value }
            .distinct()
            .toList()
    }

    private fun isUsable(body: String): Boolean {
        // The MIME decoder accepts line breaks inside the body. A decode error makes the block
        // unusable.
        val der = runCatching { Base64.getMimeDecoder().decode(body.trim()) }.getOrNull() ?: return false
        return listOf("EC", "RSA").any { algorithm ->
            runCatching { KeyFactory.getInstance(algorithm).generatePrivate(PKCS8EncodedKeySpec(der)) }.isSuccess
        }
    }
}
