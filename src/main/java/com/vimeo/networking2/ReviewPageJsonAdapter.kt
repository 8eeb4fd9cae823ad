/*
 * Converts a JSON object with the keys active, link, notes and vimeo_logo to and from ReviewPage.
 * fromJson reads the keys in any order and records in a bit mask which ones appeared. It then
 * builds the object with either the plain constructor or a default-filling constructor, found by
 * reflection and cached in constructorRef. toJson writes all four keys in a fixed order.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ReviewPageJsonAdapter(moshi: Moshi) : JsonAdapter<ReviewPage>() {
    /**
     * The index of each name here selects the matching when branch in fromJson, so reordering this
     * list means reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("active", "link", "notes", "vimeo_logo")

    /**
     * Both boolean fields share this adapter, and link and notes likewise share the nullable
     * string adapter.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "active")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "link")

    /**
     * Concurrent first calls may each do the reflective lookup; later calls reuse whichever result
     * was stored.
     */
    @Volatile
    private var constructorRef: Constructor<ReviewPage>? = null

    override fun fromJson(reader: JsonReader): ReviewPage {
        var active: Boolean? = null
        var link: String? = null
        var notes: String? = null
        var vimeoLogo: Boolean? = null
        // All bits start set, and reading key i clears bit i even when its value is JSON null, so
        // an explicit null is passed on instead of being replaced by a default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    active = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    notes = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    vimeoLogo = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
            }
        }
        reader.endObject()
        // This holds only when all four low bits were cleared, that is, when every key appeared.
        if (mask0 == 0x0000000f.inv()) {
            return ReviewPage(active, link, notes, vimeoLogo)
        } else {
            val localConstructor: Constructor<ReviewPage> = this.constructorRef ?:
                ReviewPage::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, String::class.java,
                        String::class.java, Boolean::class.javaObjectType, Integer::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // For example, a body with only link gives mask0 = ~2, leaving bits 0, 2 and 3 set, so
            // active, notes and vimeoLogo take their declared defaults; the trailing null fills
            // the marker parameter.
            return localConstructor.newInstance(active, link, notes, vimeoLogo, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ReviewPage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("active")
        nullableBooleanAdapter.toJson(writer, value_.active)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value_.link)
        writer.name("notes")
        nullableStringAdapter.toJson(writer, value_.notes)
        writer.name("vimeo_logo")
        nullableBooleanAdapter.toJson(writer, value_.vimeoLogo)
        writer.endObject()
    }

    /**
     * The capacity of 32 matches the exact length of the resulting text.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ReviewPage").append(')')
    }
}
