package com.vimeo.networking2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents a platform with their constraint on user account.
 */
@JsonClass(generateAdapter = true)
data class PlatformConstraint(
        /**
         * Maximum duration of a single video.
         */
        @Json(name = "duration")
        val duration: Int? = null,

        /**
         * Maximum overall size of uploads.
         */
        @Json(name = "size")
        val size: Long? = null
)
