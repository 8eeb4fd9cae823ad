/*
 * Converts between JSON objects and PublishJobAttempts with Moshi, reading and writing the keys
 * facebook, youtube, linkedin and twitter as nullable Booleans through one shared Boolean adapter.
 * fromJson records in a bit mask which keys appeared. It then calls the plain constructor when all
 * four keys were present. Otherwise it calls a reflective constructor that lets the class supply
 * defaults for the missing keys.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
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
public class PublishJobAttemptsJsonAdapter(moshi: Moshi) : JsonAdapter<`PublishJobAttempts`>() {
    /**
     * selectName returns an index into this list, so the order here must match branches 0 to 3 in
     * fromJson.
     */
    private val options: JsonReader.`Options` = JsonReader.Options.of("facebook", "youtube",
            "linkedin", "twitter")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "facebook")

    /**
     * Found by reflection on the first read that lacks a key, then reused; volatile so a value
     * cached by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<`PublishJobAttempts`>? = null

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("PublishJobAttempts").append(')') }

    override fun fromJson(reader: JsonReader): `PublishJobAttempts` {
        var facebook: Boolean? = null
        var youtube: Boolean? = null
        var linkedin: Boolean? = null
        var twitter: Boolean? = null
        // All bits start set, and each key read clears its own bit: facebook 1, youtube 2,
        // linkedin 4, twitter 8. A key given as JSON null still clears its bit, so null is passed
        // rather than the default. A repeated key overwrites the earlier value.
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
                    facebook = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    youtube = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    linkedin = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    twitter = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // Equal only when exactly the low four bits are cleared, meaning every key was seen. For
        // example, if only facebook and twitter appear, mask0 ends as 0xfffffff6, and the set bits
        // 2 and 4 ask the constructor to default youtube and linkedin.
        if (mask0 == 0xfffffff0.toInt()) {
            return `PublishJobAttempts`(
                facebook,
                youtube,
                linkedin,
                twitter
            )
        } else {
            val localConstructor: Constructor<`PublishJobAttempts`> =
                this.constructorRef ?: `PublishJobAttempts`::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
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

    override fun toJson(writer: JsonWriter, value_: `PublishJobAttempts`?) {
        // Null objects are rejected here; callers that need null support wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("facebook")
        nullableBooleanAdapter.toJson(writer, value_.facebook)
        writer.name("youtube")
        nullableBooleanAdapter.toJson(writer, value_.youtube)
        writer.name("linkedin")
        nullableBooleanAdapter.toJson(writer, value_.linkedin)
        writer.name("twitter")
        nullableBooleanAdapter.toJson(writer, value_.twitter)
        writer.endObject()
    }
}
