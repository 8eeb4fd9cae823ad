/*
 * Holds a team's branding as nullable properties, each defaulting to null; the @Json names map
 * JSON keys, with team_name filling name.
 */
package com.vimeo.networking2

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.vimeo.networking2.common.Entity

@JsonClass(generateAdapter = true)
public data class TeamBranding(

    @Json(name = "accent_color")
    public val accentColor: String? = null,

    @Json(name = "id")
    public val id: Long? = null,

    @Json(name = "logo_uri")
    public val logoUri: String? = null,

    @Json(name = "team_name")
    public val name: String? = null,

    @Json(name = "owner_id")
    public val ownerId: Long? = null,

    @Json(name = "pictures")
    public val pictures: PictureCollection? = null,

    @Json(name = "uri")
    public val uri: String? = null
) : Entity {
    /**
     * Computed once at construction from id, so id 42 gives "42" and a null id gives null.
     */
    override val identifier: String? = id?.toString()
}
