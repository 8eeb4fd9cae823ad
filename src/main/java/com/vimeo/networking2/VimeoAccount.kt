/*
 * Data class for an account; only accessToken is required. @Json maps the snake_case keys, and
 * generateAdapter makes Moshi use VimeoAccountJsonAdapter. It serves as an AccessTokenProvider
 * through accessToken.
 */
package com.vimeo.networking2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class VimeoAccount(
    @Json(name = "access_token")
    override val accessToken: String,

    @Json(name = "expires_on") val expiresOn: Date? = null,

    @Json(name = "refresh_token") val refreshToken: String? = null,

    @Json(name = "scope") val scope: String? = null,

    @Json(name = "user") val user: User? = null,

    @Json(name = "token_type") val tokenType: String? = null,
) : AccessTokenProvider
