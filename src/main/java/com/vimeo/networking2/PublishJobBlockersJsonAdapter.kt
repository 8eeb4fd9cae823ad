/*
 * Converts between JSON objects and PublishJobBlockers with Moshi. Each of the four platform keys
 * maps to a nullable list of strings, handled by one shared List<String> adapter. fromJson tracks
 * which keys were present in a bit mask. When any key is absent it builds the object through a
 * reflective constructor, so that parameter falls back to its declared default of null. toJson
 * writes the four names in a fixed order for every value.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "EnumEntryName",
    "RedundantVisibilityModifier",
    "UNCHECKED_CAST",
    "CONFLICTING_OVERLOADS",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
)
public class PublishJobBlockersJsonAdapter(moshi: Moshi) : JsonAdapter<`PublishJobBlockers`>() {
    /**
     * The position of each name is the index selectName returns, which the when branches in
     * fromJson depend on.
     */
    private val options: JsonReader.`Options` = JsonReader.Options.of("facebook", "youtube",
            "linkedin", "twitter")

    /**
     * The parameterized type makes Moshi build a List<String> adapter, so each array element is
     * read and written as a string.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "facebook")

    /**
     * Cached after the first reflective lookup so later reads with missing keys skip
     * getDeclaredConstructor; volatile for visibility across threads.
     */
    @Volatile
    private var constructorRef: Constructor<`PublishJobBlockers`>? = null

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("PublishJobBlockers").append(')') }

    override fun fromJson(reader: JsonReader): `PublishJobBlockers` {
        var facebook: List<String>? = null
        var youtube: List<String>? = null
        var linkedin: List<String>? = null
        var twitter: List<String>? = null
        // Starts with every bit set; reading facebook, youtube, linkedin or twitter clears bit 1,
        // 2, 4 or 8. An explicit JSON null clears the bit too. Since all defaults are null, the
        // field ends null either way.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    facebook = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    youtube = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    linkedin = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    twitter = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // Example: a body with all four keys leaves 0xfffffff0 and takes the direct path. A body
        // with only youtube leaves 0xfffffffd, so facebook, linkedin and twitter are defaulted.
        if (mask0 == 0xfffffff0.toInt()) {
            return `PublishJobBlockers`(
                facebook,
                youtube,
                linkedin,
                twitter
            )
        } else {
            val localConstructor: Constructor<`PublishJobBlockers`> =
                this.constructorRef ?: `PublishJobBlockers`::class.java.getDeclaredConstructor(List::class.java, List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                facebook,
                youtube,
                linkedin,
                twitter,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: `PublishJobBlockers`?) {
        // Null objects are rejected; callers needing null handling wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Whether null lists appear in the output is left to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("facebook")
        nullableListOfStringAdapter.toJson(writer, value_.facebook)
        writer.name("youtube")
        nullableListOfStringAdapter.toJson(writer, value_.youtube)
        writer.name("linkedin")
        nullableListOfStringAdapter.toJson(writer, value_.linkedin)
        writer.name("twitter")
        nullableListOfStringAdapter.toJson(writer, value_.twitter)
        writer.endObject()
    }
}
