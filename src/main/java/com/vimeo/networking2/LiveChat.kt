package com.vimeo.networking2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.vimeo.networking2.annotations.Internal

/**
 * Every property defaults to null, so a missing key leaves that property null instead of failing
 * parsing.
 */
@JsonClass(generateAdapter = true)
@Internal
public data class LiveChat(

    /** A token that identifies the Live Chat channel. */
    @Internal
    @Json(name = "room_id") val roomId: String? = null,
    /** A JSON Web Token to authenticate to the Live Chat endpoint with. */
    @Internal
    @Json(name = "token") val token: String? = null,
    /** An object that describes the user associated with the JWT. */
    @Internal
    @Json(name = "user") val user: User? = null,
)
