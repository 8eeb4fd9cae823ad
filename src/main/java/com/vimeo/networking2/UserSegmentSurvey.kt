/*
 * Models a segment survey that a Moshi-generated adapter decodes from JSON, with every field
 * optional and null when its key is absent, and exposes the resource key as the Entity identifier.
 */
package com.vimeo.networking2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.vimeo.networking2.common.Entity

/**
 * A representation of a Segment Survey object.
 * This data class can be created automatically from JSON using the Moshi codegen plugin.
 *
 * @property resourceKey A key unique to the segment survey.
 * @property uri The URI to get more information about the segment survey.
 * @property title The title of the segment survey.
 * @property analyticsId The analytics id of the segment survey.
 * @property questions The questions of the segment survey.
 */
@JsonClass(generateAdapter = true)
public data class UserSegmentSurvey(
    @Json(name = "resource_key") val resourceKey: String? = null,
    @Json(name = "uri") val uri: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "analytics_id") val analyticsId: String? = null,
    @Json(name = "questions") val questions: List<SurveyQuestion>? = null
) : Entity {

    /**
     * Set once from resourceKey at construction, so it is null when "resource_key" is missing, and
     * copy() recomputes it from the new resourceKey.
     */
    override val identifier: String? = resourceKey
}
