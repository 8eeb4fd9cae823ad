/*
 * Converts a JSON object with one optional "videos" entry to and from Preferences, passing the
 * nested value to the VideosPreference adapter obtained from Moshi. fromJson records in a bit mask
 * whether the name appeared, so an absent entry lets Preferences apply its own default instead of
 * null.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PreferencesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Preferences>() {
    private val options: JsonReader.Options = JsonReader.Options.of("videos")

    private val nullableVideosPreferenceAdapter: JsonAdapter<VideosPreference?> =
            moshi.adapter(VideosPreference::class.java, emptySet(), "videos")

    @Volatile
    private var constructorRef: Constructor<Preferences>? = null

    /**
     * The capacity of 33 is the exact length of "GeneratedJsonAdapter(Preferences)".
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Preferences").append(')')
    }

    override fun fromJson(reader: JsonReader): Preferences {
        var videos: VideosPreference? = null
        // A set bit marks a parameter that has not been read yet, and bit 0 is videos, so starting
        // at -1 means everything is absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    videos = nullableVideosPreferenceAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null is
                    // passed on rather than replaced by the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters have defaults.
            Preferences(
                videos
            )
        } else {
            // This branch runs only when "videos" was missing. Kotlin's default-arguments
            // constructor gets the mask with bit 0 still set, so videos takes its declared
            // default, and the reflective lookup is cached in constructorRef.
            val localConstructor: Constructor<Preferences> = this.constructorRef ?: Preferences::class.java.getDeclaredConstructor(
                
                    VideosPreference::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                videos,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Preferences?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("videos")
        nullableVideosPreferenceAdapter.toJson(writer, value_.videos)
        writer.endObject()
    }
}
