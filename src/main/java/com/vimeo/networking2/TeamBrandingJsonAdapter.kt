/*
 * Converts between JSON objects and TeamBranding values using Moshi. fromJson matches keys against
 * seven options and reads values through shared String, boxed Long and PictureCollection
 * delegates. It clears one mask bit per key seen. A fully cleared mask calls the primary
 * constructor; anything else goes through a cached reflective defaults constructor. toJson writes
 * all seven keys in option order.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TeamBrandingJsonAdapter(moshi: Moshi) : JsonAdapter<TeamBranding>() {
    /**
     * The order defines the selectName indices and mask bits, from accent_color as bit 0 to uri as
     * bit 6. Reorder it only together with the when branches and the mask constants.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accent_color", "id", "logo_uri",
            "team_name", "owner_id", "pictures", "uri")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "accentColor")

    /**
     * javaObjectType requests the boxed Long, so JSON null can be read and written for both id and
     * ownerId.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "id")

    private val nullablePictureCollectionAdapter: JsonAdapter<PictureCollection?> =
            moshi.adapter(PictureCollection::class.java, emptySet(), "pictures")

    /**
     * Filled on the first call that needs defaults and reused afterwards; racing threads may each
     * perform the lookup once.
     */
    @Volatile
    private var constructorRef: Constructor<TeamBranding>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "TeamBranding" + ")"
    }

    public override fun fromJson(reader: JsonReader): TeamBranding {
        var accentColor: String? = null
        var id: Long? = null
        var logoUri: String? = null
        var name: String? = null
        var ownerId: Long? = null
        var pictures: PictureCollection? = null
        var uri: String? = null
        // Starts with every bit set. A cleared bit among the low seven means that key was read,
        // even if its value was null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    accentColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    logoUri = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    ownerId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    pictures = nullablePictureCollectionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    uri = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // Seven cleared bits leave 0xffffff80. If only id and team_name arrived, bits 1 and 3 are
        // cleared, giving 0xfffffff5, so the defaults constructor fills the other five properties
        // with null.
        if (mask0 == 0xffffff80.toInt()) {
            return TeamBranding(
                    accentColor = accentColor,
                    id = id,
                    logoUri = logoUri,
                    name = name,
                    ownerId = ownerId,
                    pictures = pictures,
                    uri = uri
            )
        } else {
            // Some fields were absent; the synthetic constructor applies their defaults.
            val localConstructor: Constructor<TeamBranding> = constructorRef ?:
                    TeamBranding::class.java.getDeclaredConstructor(String::class.java, Long::class.javaObjectType,
                            String::class.java, String::class.java, Long::class.javaObjectType,
                            PictureCollection::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it
                    }
            // The set bits in the mask select TeamBranding's defaults, and null fills the marker
            // parameter. The declared parameter list above must mirror the property order followed
            // by Int and the marker type, or the lookup throws NoSuchMethodException.
            return localConstructor.newInstance(
                    accentColor,
                    id,
                    logoUri,
                    name,
                    ownerId,
                    pictures,
                    uri,
                    mask0,
                    null
            )
        }
    }

    /**
     * A null value is rejected rather than written as JSON null. The name property goes out under
     * team_name, mirroring option index 3 on the read side.
     */
    public override fun toJson(writer: JsonWriter, value_: TeamBranding?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accent_color")
        nullableStringAdapter.toJson(writer, value_.accentColor)
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("logo_uri")
        nullableStringAdapter.toJson(writer, value_.logoUri)
        writer.name("team_name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("owner_id")
        nullableLongAdapter.toJson(writer, value_.ownerId)
        writer.name("pictures")
        nullablePictureCollectionAdapter.toJson(writer, value_.pictures)
        writer.name("uri")
        nullableStringAdapter.toJson(writer, value_.uri)
        writer.endObject()
    }
}
