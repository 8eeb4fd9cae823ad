package com.vimeo.networking2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A single search filter and its available options.
 *
 * @property name The name of the filter.
 * @property options The list of filter options.
 */
@JsonClass(generateAdapter = true)
public data class SearchFacet(

        @Json(name = "name") public val name: String? = null,
        @Json(name = "options") public val options: List<FacetOption>? = null
)
