/*
 * Users, sessions and what each user keeps on the backend stand-in. Passwords arrive as Base64 RSA
 * ciphertext under the key that `auth.encryptKey` hands out (made at start); tokens are random and
 * expire after the data file's lifetimes.
 */
package standin.backend

import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import java.time.LocalDate
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

class BackendFavorite(val id: String, val targetId: String, val category: Int, val createdAt: Long)

class BackendHistory(
    val videoId: String,
    var episodeNum: Int,
    var positionMs: Long,
    var durationMs: Long,
    var playerCode: String,
    var playTime: Long,
    var episodeStatus: Int,
    val createdAt: Long,
)

class BackendDevice(
    val devId: String,
    var name: String,
    var os: String,
    var osVersion: String,
    var primary: Boolean,
    var lastSeen: Long,
)

/** One coin movement: [amount] is signed, [balance] the balance after it. */
class BackendCoinRecord(val id: Long, val type: Int, val typeName: String, val amount: Long, val balance: Long, val remark: String, val at: Long)

class BackendUser(
    val id: String,
    var email: String,
    var passwordHash: String,
    var name: String,
    val region: String,
    var coins: Long,
    val inviteCode: String,
) {
    var avatar: String = ""
    var sex: Int = 0
    var birthday: String = ""
    var earned: Long = 0
    var spent: Long = 0
    var vipExpireAt: Long = 0
    var invitedBy: String? = null
    val favorites = LinkedHashMap<String, BackendFavorite>()
    val history = LinkedHashMap<String, BackendHistory>()
    val subscriptions = LinkedHashSet<Long>()
    val signDays = sortedSetOf<LocalDate>()
    val doubledDays = HashSet<LocalDate>()
    /** "yyyy-MM-dd|taskId" -> times done that day. */
    val taskDone = HashMap<String, Int>()
    /** "yyyy-MM-dd" -> seconds watched that day. */
    val watched = HashMap<String, Long>()
    val devices = LinkedHashMap<String, BackendDevice>()
    val readNotices = HashSet<String>()
    val config = LinkedHashMap<String, String>()

    fun isVip(now: Long = System.currentTimeMillis()): Boolean = vipExpireAt > now

    val coinLog = ArrayList<BackendCoinRecord>()

    /** Adds (or, negative, takes) coins and logs the movement under [type]: 1 sign-in, 2 task, 3 exchange, 4 invite. */
    fun earn(amount: Long, type: Int, remark: String) {
        coins += amount
        if (amount >= 0) earned += amount else spent -= amount
        val typeName = when (type) { 1 -> "Sign-in"; 2 -> "Task"; 3 -> "Exchange"; else -> "Invite" }
        coinLog += BackendCoinRecord(coinLog.size + 1L, type, typeName, amount, coins, remark, System.currentTimeMillis())
    }
}

private class Session(val userId: String, val expiresAt: Long)

/** A session handed out: the expiry times are epoch seconds. */
class SessionTokens(val token: String, val refreshToken: String, val expireTime: Long, val refreshExpireTime: Long)

class BackendAccounts(private val data: BackendData) {
    private val random = SecureRandom()
    private val keyPair: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private val users = LinkedHashMap<String, BackendUser>()
    private val tokens = HashMap<String, Session>()
    private val refreshTokens = HashMap<String, Session>()
    /** "email|type" -> the code last sent. */
    private val codes = LinkedHashMap<String, String>()
    private var nextUserId = 20001

    init {
        data.users.forEach { u ->
            users[u.id] = BackendUser(u.id, u.email, hash(u.password), u.name, u.region, u.coins, u.inviteCode)
        }
    }

    /** The public key (Base64 X.509) that password fields are encrypted with. */
    val publicKey: String = Base64.getEncoder().encodeToString(keyPair.public.encoded)

    fun userOf(token: String?): BackendUser? {
        val session = tokens[token ?: return null] ?: return null
        if (session.expiresAt <= System.currentTimeMillis()) {
            tokens.remove(token)
            return null
        }
        return users[session.userId]
    }

    fun allUsers(): Collection<BackendUser> = users.values

    fun byEmail(email: String): BackendUser? = users.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    /** Legacy tokens already traded for a session. */
    private val spentLegacyTokens = HashSet<String>()

    /** The user whose older app version kept [legacyToken]; an unknown or spent token is refused with 4025. */
    fun byLegacyToken(legacyToken: String): BackendUser {
        val record = data.users.firstOrNull { it.legacyToken.isNotEmpty() && it.legacyToken == legacyToken.trim() }
        if (record == null || !spentLegacyTokens.add(record.legacyToken)) throw BackendRefusal(4025, "legacy token unknown or already exchanged")
        return users.getValue(record.id)
    }

    fun byInviteCode(code: String): BackendUser? = users.values.firstOrNull { it.inviteCode.equals(code.trim(), ignoreCase = true) }

    /** The plain text of an RSA-encrypted password field; a field that is no ciphertext of our key is refused. */
    fun decryptPassword(cipherText: String): String {
        val bytes = runCatching { Base64.getDecoder().decode(cipherText.trim()) }.getOrNull()
            ?: throw BackendRefusal(40010, "password is not encrypted")
        val attempts = listOf<() -> Cipher>(
            { Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keyPair.private) } },
            { Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding").apply { init(Cipher.DECRYPT_MODE, keyPair.private) } },
            {
                Cipher.getInstance("RSA/ECB/OAEPPadding").apply {
                    init(Cipher.DECRYPT_MODE, keyPair.private, OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT))
                }
            },
        )
        for (make in attempts) {
            runCatching { return make().doFinal(bytes).decodeToString() }
        }
        throw BackendRefusal(40010, "password is not encrypted with the current key")
    }

    fun checkPassword(user: BackendUser, plain: String): Boolean = user.passwordHash == hash(plain)

    fun setPassword(user: BackendUser, plain: String) {
        checkPolicy(plain)
        user.passwordHash = hash(plain)
    }

    fun checkPolicy(plain: String) {
        val p = data.passwordPolicy
        val ok = plain.length in p.minLength..p.maxLength &&
            (!p.requireLetter || plain.any { it.isLetter() }) &&
            (!p.requireNumber || plain.any { it.isDigit() }) &&
            (!p.requireSpecial || plain.any { !it.isLetterOrDigit() })
        if (!ok) throw BackendRefusal(40011, "password does not meet the policy")
    }

    fun register(email: String, plain: String, invitedBy: String?): BackendUser {
        if (byEmail(email) != null) throw BackendRefusal(40020, "email already registered")
        if (data.emailSuffixes.isNotEmpty() && data.emailSuffixes.none { email.trim().endsWith(it, ignoreCase = true) }) {
            throw BackendRefusal(40021, "email domain not allowed")
        }
        checkPolicy(plain)
        val id = (nextUserId++).toString()
        val user = BackendUser(id, email.trim(), hash(plain), email.substringBefore('@'), "", 0, "U$id")
        invitedBy?.takeIf { it.isNotBlank() }?.let { code ->
            user.invitedBy = (byInviteCode(code) ?: throw BackendRefusal(40022, "invite code not found")).id
        }
        users[id] = user
        return user
    }

    fun newSession(user: BackendUser): SessionTokens {
        val now = System.currentTimeMillis()
        val token = randomToken()
        val refresh = randomToken()
        val expires = now + data.tokenLifetimeSeconds * 1000
        val refreshExpires = now + data.refreshLifetimeSeconds * 1000
        tokens[token] = Session(user.id, expires)
        refreshTokens[refresh] = Session(user.id, refreshExpires)
        return SessionTokens(token, refresh, expires / 1000, refreshExpires / 1000)
    }

    /** Trades a live refresh token for a new session; the old refresh token is spent. */
    fun refresh(refreshToken: String): SessionTokens {
        val session = refreshTokens.remove(refreshToken)
            ?.takeIf { it.expiresAt > System.currentTimeMillis() }
            ?: throw BackendRefusal(401, "refresh token invalid or expired", 401)
        return newSession(users.getValue(session.userId))
    }

    /** Ends every session of [user] but the one with [keep]. */
    fun dropSessions(user: BackendUser, keep: String?) {
        tokens.entries.removeIf { it.value.userId == user.id && it.key != keep }
        refreshTokens.entries.removeIf { it.value.userId == user.id }
    }

    fun sendCode(email: String, type: Int): String {
        val code = (100000 + random.nextInt(900000)).toString()
        val key = "${email.trim().lowercase()}|$type"
        codes.remove(key)
        codes[key] = code
        println("backend stand-in: verify code $code for $email (type $type)")
        return code
    }

    /** Checks and spends the code last sent to [email] for [type]. */
    fun useCode(email: String, type: Int, code: String) {
        val key = "${email.trim().lowercase()}|$type"
        if (codes[key] == null || codes[key] != code.trim()) throw BackendRefusal(40030, "verify code is wrong or expired")
        codes.remove(key)
    }

    fun lastVerifyCode(email: String): String? =
        codes.entries.lastOrNull { it.key.startsWith("${email.trim().lowercase()}|") }?.value

    private fun randomToken(): String = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun hash(plain: String): String =
        MessageDigest.getInstance("SHA-256").digest(plain.encodeToByteArray()).joinToString("") { "%02x".format(it) }
}
