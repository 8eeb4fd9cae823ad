/*
 * Holds an optional html string, which is null unless the JSON supplies it.
 */
package com.vimeo.networking2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Document(
    @Json(name = "html") val html: String? = null
)
