/*
 * Holds an optional email address, read from the JSON key email.
 */
package com.vimeo.networking2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Email(
    @Json(name = "email") val email: String? = null
)
