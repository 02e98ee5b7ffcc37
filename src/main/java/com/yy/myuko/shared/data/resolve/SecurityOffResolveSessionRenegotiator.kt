/*
 * The ResolveSessionRenegotiator that ResolveDataModule registers while the security stack
 * (api/secure/encryption with feature/encryptionsdk's EncryptionSDK) is not in the build. It gives
 * what BootstrapResolveSessionRenegotiator gives when no BootstrapManager or EncryptionSDKManager
 * is registered, which is the case with api.security off: no renegotiation, so a 4020 exchange
 * falls back to the request without caps.
 */
package com.yy.myuko.shared.data.resolve

/**
 * 无安全会话可重协商时的刷新器：总是返回 false。
 */
object SecurityOffResolveSessionRenegotiator : ResolveSessionRenegotiator {
    override suspend fun renegotiate(): Boolean = false
}
