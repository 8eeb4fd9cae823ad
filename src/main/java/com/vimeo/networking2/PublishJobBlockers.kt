package com.vimeo.networking2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Encapsulates any possible blockers that will cause a publish to fail.
 */
@JsonClass(generateAdapter = true)
public data class PublishJobBlockers(
    /**
     * A list of possible blockers or an empty list.
     */
    @Json(name = "facebook")
    public val facebook: List<String>? = null,
    /**
     * A list of possible blockers or an empty list.
     */
    @Json(name = "youtube")
    public val youtube: List<String>? = null,
    /**
     * A list of possible blockers or an empty list.
     */
    @Json(name = "linkedin")
    public val linkedin: List<String>? = null,
    /**
     * A list of possible blockers or an empty list.
     */
    @Json(name = "twitter")
    public val twitter: List<String>? = null
)
