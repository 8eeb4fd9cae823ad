package com.vimeo.networking2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents a pseudo-entity intended to capture logged in
 * users' permissions for interacting with albums on the platform.
 */
@JsonClass(generateAdapter = true)
public data class AlbumInteractions(
    /**
     * Add logo interaction.
     */
    @Json(name = "add_logos")
    val addLogos: BasicInteraction? = null,

    /**
     * Add video interaction.
     */
    @Json(name = "add_videos")
    val addVideos: BasicInteraction? = null,

    /**
     * Add to album interaction.
     */
    @Json(name = "add_to")
    val addTo: BasicInteraction? = null
)
