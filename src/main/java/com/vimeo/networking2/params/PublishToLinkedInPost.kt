/*
 * Carries a page id, title and description, read from and written to the JSON keys page_id, title
 * and description.
 */
package com.vimeo.networking2.params

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi handles this class through PublishToLinkedInPostJsonAdapter, which throws if any of the
 * three keys is missing or null.
 */
@JsonClass(generateAdapter = true)
data class PublishToLinkedInPost constructor(
    @param:Json(name = "page_id")
    val pageId: Int,
    @param:Json(name = "title")
    val title: String,
    @param:Json(name = "description")
    val description: String
)
