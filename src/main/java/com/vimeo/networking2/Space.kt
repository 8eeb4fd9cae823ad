package com.vimeo.networking2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.vimeo.networking2.common.StorageQuota

/**
 * Represents storage space
 *
 * @param free Free space
 * @param max Total amount of space
 * @param period Billing period if applicable
 * @param showing String showing the current use
 * @param unit Use unit
 * @param used Total used space
 */
@JsonClass(generateAdapter = true)
data class Space(
    @Json(name = "free") override val free: Long? = null,
    @Json(name = "max") override val max: Long? = null,
    @Json(name = "period") val period: String? = null,
    @Json(name = "showing") val showing: String? = null,
    @Json(name = "unit") override val unit: String? = null,
    @Json(name = "used") override val used: Long? = null
) : StorageQuota
