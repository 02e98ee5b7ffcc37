package com.yy.myuko.api.secure.bootstrap

import kotlinx.serialization.Serializable

/**
 * 引导配置模型。
 *
 * - [masterSecret] master key
 * - [signSecret] 签名密钥
 * - [mbase64Table] MBase64 表
 * - [fpAlgo] FpId 签名算法描述；缺失该字段时为 null
 * - [serverTime] 服务端当前时间戳
 * - [keyVersion] 密钥版本号
 * - [configVersion] 本次配置版本号
 */
@Serializable
data class BootstrapConfig(
    val masterSecret: String,
    val signSecret: String,
    val mbase64Table: MBase64Table,
    val fpAlgo: FpAlgo? = null,
    val serverTime: Long,
    val keyVersion: Int,
    val configVersion: Long,
) {
    /**
     * FpId 签名算法描述。
     *
     * @param version 算法版本号
     * @param hmacSecret HMAC 签名 key
     * @param algoName 算法名
     */
    @Serializable
    data class FpAlgo(
        val version: Int,
        val hmacSecret: String,
        private val algoName: String,
    )

    /**
     * MBase64 表配置。
     *
     * @param version 版本号
     * @param tableStr 表字符串
     */
    @Serializable
    data class MBase64Table(
        private val version: Int,
        val tableStr: String,
    )
}
