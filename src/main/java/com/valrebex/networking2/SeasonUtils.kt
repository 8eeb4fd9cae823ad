@file:JvmName("SeasonUtils")

package com.valrebex.networking2

import com.valrebex.networking2.enums.SeasonType

/**
 * Common season type utils.
 */

val Season.type: SeasonType
    get() {
        val rawTypeValue = rawType
        // A null or unmatched raw value yields UNKNOWN.
        return SeasonType.values().filterIsInstance<SeasonType>().firstOrNull { it.value == rawTypeValue
        } ?: SeasonType.UNKNOWN
    }
