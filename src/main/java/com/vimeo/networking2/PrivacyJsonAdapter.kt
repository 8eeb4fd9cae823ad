/*
 * Maps a JSON object with seven optional entries to and from Privacy. One Moshi Boolean adapter is
 * shared by add and download, and one String adapter is shared by the other five properties.
 * fromJson accepts the names in any order and tracks which ones arrived in a bit mask. If any is
 * missing, it builds Privacy through Kotlin's default-arguments constructor so the absent ones
 * take their declared defaults. toJson writes the same seven names, such as "_bypass_token" for
 * bypassToken.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PrivacyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Privacy>() {
    /**
     * selectName returns a position in this list, so the order here must match the numbered
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "add",
            "_bypass_token",
            "comments",
            "download",
            "embed",
            "password",
            "view")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "add")


    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "bypassToken")


    /**
     * The constructor is looked up on first use and then reused. Because the field is volatile,
     * other threads see the stored value, and two threads racing here may each do the lookup and
     * get equivalent constructors.
     */
    @Volatile
    private var constructorRef: Constructor<Privacy>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Privacy").append(')')
    }

    override fun fromJson(reader: JsonReader): Privacy {
        var add: Boolean? = null
        var bypassToken: String? = null
        var commentPrivacy: String? = null
        var download: Boolean? = null
        var embedPrivacy: String? = null
        var password: String? = null
        var viewPrivacy: String? = null
        // Bits 0 to 6 stand for the seven parameters in declaration order, and a set bit means
        // that name has not been read yet.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    add = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    bypassToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    commentPrivacy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    download = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    embedPrivacy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    password = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    viewPrivacy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unconsumed, which is why skipName comes
                    // first. The value is then discarded whole, even if it is nested.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 has bits 0 to 6 clear, so this branch needs all seven names present. For
        // example, with only add and view read, mask0 is 0xffffffbe. The other branch then runs
        // and passes bits 1 to 5 still set, so those five parameters take their defaults.
        return if (mask0 == 0xffffff80.toInt()) {
            // All parameters have defaults.
            Privacy(
                add,
                bypassToken,
                commentPrivacy,
                download,
                embedPrivacy,
                password,
                viewPrivacy
            )
        } else {
            val localConstructor: Constructor<Privacy> = this.constructorRef ?: Privacy::class.java.getDeclaredConstructor(
                
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                add,
                bypassToken,
                commentPrivacy,
                download,
                embedPrivacy,
                password,
                viewPrivacy,
                mask0,
                null
            )
        }
    }

    /**
     * Null properties are still handed to the adapters, which write a JSON null. Whether the name
     * then appears depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Privacy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("add")
        nullableBooleanAdapter.toJson(writer, value_.add)

        writer.name("_bypass_token")
        nullableStringAdapter.toJson(writer, value_.bypassToken)

        writer.name("comments")
        nullableStringAdapter.toJson(writer, value_.commentPrivacy)

        writer.name("download")
        nullableBooleanAdapter.toJson(writer, value_.download)

        writer.name("embed")
        nullableStringAdapter.toJson(writer, value_.embedPrivacy)

        writer.name("password")
        nullableStringAdapter.toJson(writer, value_.password)

        writer.name("view")
        nullableStringAdapter.toJson(writer, value_.viewPrivacy)

        writer.endObject()
    }
}
