package com.vimeo.networking2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents a collection of scopes for endpoints associated with a ConnectedApp.
 */
@JsonClass(generateAdapter = true)
data class ConnectedScopes(
    // Represents a scopes for the social media endpoint
    @Json(name = "publish_to_social")
    val publishToSocial: List<String>? = null,

    // Represents a scopes for the simulcasting endpoint
    @Json(name = "simulcast")
    val simulcast: List<String>? = null
)
