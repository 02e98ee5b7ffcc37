/*
 * Holds a bootstrap config together with its generation number and encryption SDK as one value.
 */
package com.yy.myuko.api.secure

import com.yy.myuko.api.secure.bootstrap.BootstrapConfig
import com.yy.myuko.feature.encryptionsdk.EncryptionSDK

data class ActiveSecuritySnapshot(
    val config: BootstrapConfig,
    val generation: Long,
    val sdk: EncryptionSDK,
)
