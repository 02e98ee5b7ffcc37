package com.yy.myuko.api

import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

/**
 * Encrypts [plain] (UTF-8) with this RSA public key and returns the ciphertext in Base64.
 * The receiver is the key the server hands out: Base64 X.509 (SubjectPublicKeyInfo), with or
 * without PEM header lines.
 */
fun String.rsaEncryptToBase64(plain: String): String {
    val der = Base64.getMimeDecoder().decode(
        lines().filterNot { it.startsWith("-----") }.joinToString("")
    )
    val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(der))
    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.ENCRYPT_MODE, key)
    return Base64.getEncoder().encodeToString(cipher.doFinal(plain.toByteArray(Charsets.UTF_8)))
}
