package com.vimeo.networking2

import com.vimeo.networking2.enums.FollowType
import com.vimeo.networking2.enums.asEnum

/**
 * Converts the raw type attribute to a [FollowType] enum value.
 *
 * @return [FollowType] enum value
 */
public val ChannelFollowInteraction.type: FollowType
    get() = rawType.asEnum(FollowType.UNKNOWN)
