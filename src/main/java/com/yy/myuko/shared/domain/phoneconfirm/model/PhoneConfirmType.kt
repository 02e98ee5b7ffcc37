package com.yy.myuko.shared.domain.phoneconfirm.model

/** What the PC asks the phone to confirm; [wire] is the server's name of it. */
enum class PhoneConfirmType(val wire: String) {
    /** The PC logs in: the user picks the number that the PC shows. */
    Login("login"),

    /** The PC wants content unlocked: the phone watches a rewarded ad for it. */
    Unlock("unlock"),
    ;

    companion object {
        /** The type named [wire], or null for one this build does not know. */
        fun fromWire(wire: String?): PhoneConfirmType? = entries.firstOrNull { it.wire.equals(wire?.trim(), ignoreCase = true) }
    }
}
