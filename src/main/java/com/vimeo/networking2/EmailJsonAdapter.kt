/*
 * Converts Email to and from JSON with Moshi, tracking in a one-bit mask whether the email key was
 * read. When the key appeared, the plain constructor is used; otherwise a default-argument
 * constructor, found by reflection and cached, supplies the default.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// The Moshi JsonAdapter for Email.
class EmailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Email>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "email")

    @Volatile
    private var constructorRef: Constructor<Email>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Email)"

    override fun fromJson(reader: JsonReader): Email {
        var email: String? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name, skip it.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with only bit 0 cleared, so the key was read even if its value was null; an
        // empty object {} leaves -1 and falls through.
        if (mask0 == -2) {
            return Email(email = email)
        }
        // The property was absent, so let the synthetic constructor apply its default.
        val localConstructor: Constructor<Email> = constructorRef
                ?: Email::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // With mask -1, bit 0 is set, so the constructor ignores the passed null and applies the
        // property default.
        return localConstructor.newInstance(email, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Email?) {
        // A null Email is rejected here; writing null needs this adapter wrapped by nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }
}
