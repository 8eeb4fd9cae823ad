/*
 * Maps the raw unit string to the UploadQuotaUnitType whose value matches, or UNKNOWN.
 */
package com.vimeo.networking2

import com.vimeo.networking2.enums.UploadQuotaUnitType

val Lifetime.unitType: UploadQuotaUnitType
    get() = UploadQuotaUnitType.values().filterIsInstance<UploadQuotaUnitType>()
        .firstOrNull { it.value == unit } ?: UploadQuotaUnitType.UNKNOWN
