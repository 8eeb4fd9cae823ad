/*
 * Converts EditSession to and from JSON with Moshi. fromJson reads the seven known keys through
 * adapters shared by type, and records in a bitmask which keys appeared. If every key appeared, it
 * calls the plain constructor. Otherwise it uses a default-argument constructor, found by
 * reflection and cached. toJson writes every property under the same keys, so the key list, the
 * when-branch indices and the mask bits must stay aligned.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EditSessionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EditSession>() {
    /**
     * selectName returns the index of the matched name in this list, so this order fixes both the
     * branch number in fromJson and the bit that branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("is_music_licensed",
        "is_max_resolution", "vsid", "result_video_hash", "has_watermark", "is_rated",
        "min_tier_for_movie")

    /**
     * One Boolean adapter serves all four Boolean properties; the name argument only labels error
     * messages.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isMusicLicensed")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "vsid")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "resultVideoHash")

    @Volatile
    private var constructorRef: Constructor<EditSession>? = null

    override fun toString(): String = "GeneratedJsonAdapter(EditSession)"

    override fun fromJson(reader: JsonReader): EditSession {
        var isMusicLicensed: Boolean? = null
        var isMaxResolution: Boolean? = null
        var vsid: Int? = null
        var resultVideoHash: String? = null
        var hasWatermark: Boolean? = null
        var isRated: Boolean? = null
        var minTierForMovie: String? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order, and a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                // Unknown name, skip it.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isMusicLicensed = nullableBooleanAdapter.fromJson(reader)
                    // A key present with a JSON null still clears its bit, so the explicit null
                    // replaces the constructor default.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    isMaxResolution = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    vsid = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    resultVideoHash = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    hasWatermark = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    isRated = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    minTierForMovie = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with bits 0 through 6 cleared, meaning all seven keys appeared; if only vsid
        // is missing, bit 2 stays set and mask0 is -124, so the reflective path runs instead.
        if (mask0 == -128) {
            return EditSession(
                    isMusicLicensed = isMusicLicensed,
                    isMaxResolution = isMaxResolution,
                    vsid = vsid,
                    resultVideoHash = resultVideoHash,
                    hasWatermark = hasWatermark,
                    isRated = isRated,
                    minTierForMovie = minTierForMovie
            )
        }
        // Some properties were absent, so let the synthetic constructor apply their defaults.
        val localConstructor: Constructor<EditSession> = constructorRef
                ?: EditSession::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                        Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Kotlin's default-argument constructor reads the mask, where a set bit means use that
        // parameter's default, so the nulls passed for missing properties are ignored; the
        // trailing null fills the marker parameter.
        return localConstructor.newInstance(isMusicLicensed, isMaxResolution, vsid, resultVideoHash,
                hasWatermark, isRated, minTierForMovie, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: EditSession?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each property goes to its adapter, nulls included, under the key the reader matches.
        writer.beginObject()
        writer.name("is_music_licensed")
        nullableBooleanAdapter.toJson(writer, value_.isMusicLicensed)
        writer.name("is_max_resolution")
        nullableBooleanAdapter.toJson(writer, value_.isMaxResolution)
        writer.name("vsid")
        nullableIntAdapter.toJson(writer, value_.vsid)
        writer.name("result_video_hash")
        nullableStringAdapter.toJson(writer, value_.resultVideoHash)
        writer.name("has_watermark")
        nullableBooleanAdapter.toJson(writer, value_.hasWatermark)
        writer.name("is_rated")
        nullableBooleanAdapter.toJson(writer, value_.isRated)
        writer.name("min_tier_for_movie")
        nullableStringAdapter.toJson(writer, value_.minTierForMovie)
        writer.endObject()
    }
}
