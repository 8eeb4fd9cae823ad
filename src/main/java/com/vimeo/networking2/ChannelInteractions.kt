package com.vimeo.networking2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.vimeo.networking2.common.FollowableInteractions

/**
 * @property addModerators Represents an interaction to add a moderator.
 * @property addTo Represents an interaction to add a video as a channel content.
 * @property follow Represents an interaction to follow or unfollow a channel.
 * @property moderateVideos Represents an interaction to moderate videos.
 */
@JsonClass(generateAdapter = true)
public data class ChannelInteractions(
    @Json(name = "add_moderators") val addModerators: BasicInteraction? = null,
    @Json(name = "add_to") val addTo: BasicInteraction? = null,
    @Json(name = "follow") override val follow: ChannelFollowInteraction? = null,
    @Json(name = "moderate_videos") val moderateVideos: BasicInteraction? = null
) : FollowableInteractions
