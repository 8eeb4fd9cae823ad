package com.vimeo.networking2.params

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Encapsulator for the parameters for posting a video to YouTube.
 */
@JsonClass(generateAdapter = true)
data class PublishToYouTubePost(

    @Json(name = "title")
    val title: String,

    @Json(name = "description")
    val description: String? = null,

    @Json(name = "tags")
    val tags: List<String>? = null,

    @Json(name = "privacy")
    val privacy: PublishToYouTubePrivacyType,

    @Json(name = "category_id")
    val categoryId: String? = null
)
