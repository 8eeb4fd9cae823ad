package com.vimeo.networking2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key "watchlater" is all lowercase, unlike the property watchLater. Any button missing
 * from the JSON stays null.
 */
@JsonClass(generateAdapter = true)
/**
 * Model representing embed settings for a Vimeo Account
 *
 * Public constructor for EmbedButtons
 *
 * @param embed Whether the 'copy embed code' button is displayed
 * @param fullscreen Whether the fullscreen button is displayed
 * @param hd Whether the 'toggle HD' button is displayed
 * @param like Whether the 'like' button is displayed
 * @param scaling Whether the 'toggle scaling' button is displayed
 * @param share Whether the 'share' button is displayed
 * @param watchLater Whether the 'watch later' button is displayed
 */
data class EmbedButtons(
    @Json(name = "embed") val embed: Boolean? = null,
    @Json(name = "fullscreen") val fullscreen: Boolean? = null,
    @Json(name = "hd") val hd: Boolean? = null,
    @Json(name = "like") val like: Boolean? = null,
    @Json(name = "scaling") val scaling: Boolean? = null,
    @Json(name = "share") val share: Boolean? = null,
    @Json(name = "watchlater") val watchLater: Boolean? = null
)
