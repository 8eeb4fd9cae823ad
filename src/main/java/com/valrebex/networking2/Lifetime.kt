package com.valrebex.networking2

import com.valrebex.networking2.enums.UploadQuotaUnitType

/**
 * Yields UNKNOWN when unit is null or matches no enum value.
 */
val Lifetime.unitType: UploadQuotaUnitType
    get() = UploadQuotaUnitType.values().filterIsInstance<UploadQuotaUnitType>()
        .firstOrNull { it.value == unit } ?: UploadQuotaUnitType.UNKNOWN
