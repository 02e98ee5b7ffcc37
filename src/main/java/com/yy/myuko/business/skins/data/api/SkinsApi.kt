/*
 * Fetches the skin and theme configuration, or only its version, through an optional semantic
 * invoker, and turns each Either result into a Kotlin Result. fetchConfig builds a request from
 * the local UI version and current client info, maps the response into a SkinsConfigBundle, and
 * wraps any DomainError in SkinsRemoteException. fetchSkins and fetchSkinsList each call
 * fetchConfig with version 0 and read only its skins list. When the invoker is null, every fetch
 * fails with no request sent.
 */
package com.yy.myuko.business.skins.data.api

import arrow.core.Either
import com.yy.myuko.business.base.data.ApiClient
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.business.skins.data.models.pageTemplatesOf
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import io.ktor.client.HttpClient

/**
 * UI 主题配置 API（RDIC）。
 * 核心方法 `fetchConfig` 返回 [SkinsConfigBundle]。
 */
class SkinsApi(
    httpClient: HttpClient,
    private val rdicInvoker: SemanticInvoker?,
    private val authSessionManager: RdicSessionAuthority?,
    private val clientInfo: UiClientInfoProvider?,
) : ApiClient(httpClient) {
    suspend fun fetchConfig(localUiVersion: Int = 0): Result<SkinsConfigBundle> {
        logger.d { "拉取 UI 主题下发: localUiVersion=$localUiVersion" }
        // A null rdicInvoker yields a Left with an Unknown error, so the method returns a failure
        // instead of throwing.
        val result: Either<DomainError, UiConfigRespDto> =
            rdicInvoker?.let {
                it.invokeSemantic(
                    "ui.config",
                    rdicParamsJson.encodeToString(
                        UiConfigReqDto.serializer(),
                        uiConfigRequest(localUiVersion, clientInfo.currentOrNull()),
                    ),
                    UiConfigRespDto.serializer(),
                    authSessionManager,
                    true,
                )
            } ?: Either.Left(
                DomainError.Unknown(message = "RDIC-only: invoker unavailable"),
            )
        when (result) {
            is Either.Right -> {
                val dto = result.value
                // Skins whose conversion returns null are dropped, so three skin entries with one
                // unconvertible give a list of two.
                val list = dto.skins.mapNotNull { it.toSkinsConfig() }
                logger.d { "UI 主题下发成功: 皮肤 ${list.size} 个, uiVersion=${dto.uiVersion}, notModified=${dto.notModified}" }
                // A missing template becomes an empty homeTemplate string, while themes and fonts
                // are converted one to one with no filtering.
                return Result.success(
                    SkinsConfigBundle(
                        skins = list,
                        defaultSkinId = dto.defaultSkinId,
                        uiVersion = dto.uiVersion,
                        defaultSkinIdLight = dto.defaultSkinIdLight,
                        defaultSkinIdDark = dto.defaultSkinIdDark,
                        homeTemplate = dto.template?.layout ?: "",
                        templateVersion = dto.templateVersion,
                        themes = dto.themes.map { it.toThemeConfig() },
                        fonts = dto.fonts.map { it.toAppFontOption() },
                        notModified = dto.notModified,
                        pageTemplates = pageTemplatesOf(dto.pageTemplates),
                    ),
                )
            }
            is Either.Left -> {
                val err = result.value
                logger.e { "UI 主题下发失败: $err" }
                // Only the error's string form is kept, so callers cannot tell DomainError
                // subtypes apart from the exception.
                return Result.failure(SkinsRemoteException(err.toString()))
            }
        }
    }

    suspend fun fetchSkins(skinsId: String): Result<SkinsConfig> {
        // No version is passed, so the request always carries localUiVersion 0.
        val r = fetchConfig()
        if (r.isFailure) return Result.failure(r.exceptionOrNull()!!)
        return runCatching {
            // find returns the first skin with the given id, and a missing id is thrown inside
            // runCatching, so it comes back as a failure.
            r.getOrThrow().skins.find { it.skinsId == skinsId }
                ?: throw SkinsRemoteException("下发列表中不存在皮肤: $skinsId")
        }
    }

    suspend fun fetchSkinsList(): Result<List<SkinsConfig>> {
        val r = fetchConfig()
        return when {
            // The failure carries the same exception object that fetchConfig produced.
            r.isFailure -> Result.failure(r.exceptionOrNull()!!)
            else -> Result.success(r.getOrThrow().skins)
        }
    }

    /** 仅探测主题版本。 */
    suspend fun fetchUiVersion(): Result<UiVersionRespDto> {
        logger.d { "探测 UI 主题版本" }
        val result: Either<DomainError, UiVersionRespDto> =
            rdicInvoker?.let {
                // The probe sends a default-constructed request, so it carries neither the local
                // version nor client info.
                it.invokeSemantic(
                    "ui.version",
                    rdicParamsJson.encodeToString(UiConfigReqDto.serializer(), UiConfigReqDto()),
                    UiVersionRespDto.serializer(),
                    authSessionManager,
                    true,
                )
            } ?: Either.Left(
                DomainError.Unknown(message = "RDIC-only: invoker unavailable"),
            )
        // Errors are mapped the same way as in fetchConfig, with the successful DTO returned
        // unchanged.
        when (result) {
            is Either.Right -> return Result.success(result.value)
            is Either.Left -> {
                val err = result.value
                logger.e { "UI 主题版本探测失败: $err" }
                return Result.failure(SkinsRemoteException(err.toString()))
            }
        }
    }

    private companion object
}
