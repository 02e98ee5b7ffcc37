package com.yy.myuko.api.secure.encryption

/** The encrypted transport (or the negotiation it rests on) could not seal, send or open a body. */
class EncryptedTransportException(message: String, cause: Throwable? = null) : Exception(message, cause)
