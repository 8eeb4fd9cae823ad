/*
 * Maps a Season's raw type string onto the SeasonType enum.
 */
@file:JvmName("SeasonUtils")

package com.vimeo.networking2

import com.vimeo.networking2.enums.SeasonType

/**
 * Common season type utils.
 */

val Season.type: SeasonType
    get() {
        val rawTypeValue = rawType
        // Any unmatched raw value yields UNKNOWN.
        return SeasonType.values().filterIsInstance<SeasonType>().firstOrNull { it.value == rawTypeValue
        } ?: SeasonType.UNKNOWN
    }
