/*
 * Converts LikeInteraction to and from a JSON object with keys added, added_time, options and uri,
 * passing each value to a Moshi adapter for its type. Parsing records which of those keys appeared
 * in a bit mask. If all four appeared, the constructor is called directly. Otherwise, the
 * constructor that accepts a default mask is found once by reflection, cached and invoked, so
 * missing fields keep their defaults. Writing emits the four keys in the same fixed order.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

@Suppress(
    "DEPRECATION",
    "RedundantVisibilityModifier",
    "KotlinRedundantDiagnosticSuppress",
    "UNNECESSARY_NOT_NULL_ASSERTION",
    "Unused",
)
public class LikeInteractionJsonAdapter(moshi: Moshi) : JsonAdapter<LikeInteraction>() {
    /**
     * selectName returns a key's position in this list, so the order must match the 0 to 3
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("added", "added_time",
            "options", "uri")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "added")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
            "addedTime")

    /**
     * Built with Types.newParameterizedType so the list adapter keeps String as the element type.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "options")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "uri")

    @Volatile
    private var constructorRef: Constructor<LikeInteraction>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("LikeInteraction").append(')') }

    override fun fromJson(reader: JsonReader): LikeInteraction {
        var added: Boolean? = null
        var addedTime: Date? = null
        // The trailing underscore keeps this local from shadowing the options field passed to
        // selectName.
        var options_: List<String>? = null
        var uri: String? = null
        // Bits 1, 2, 4 and 8 stand for added, addedTime, options_ and uri; each bit is cleared
        // when its key is read, even when the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    added = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    addedTime = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    options_ = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    uri = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // 0xfffffff0 means exactly the four low bits were cleared, so every key was present. For
        // example, JSON with only uri gives 0xfffffff7, which sends the other three fields to
        // their defaults.
        return if (mask0 == 0xfffffff0.toInt()) {
            LikeInteraction(
                added = added,
                addedTime = addedTime,
                options = options_,
                uri = uri
            )
        } else {
            val localConstructor = this.constructorRef ?:
                LikeInteraction::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                Date::class.java, List::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            // Bits still set in mask0 tell the constructor which parameters to replace with their
            // defaults.
            localConstructor.newInstance(added, addedTime, options_, uri, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: LikeInteraction?) {
        // A null value is rejected here; callers that need to write JSON null must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("added")
        nullableBooleanAdapter.toJson(writer, value_.added)

        writer.name("added_time")
        nullableDateAdapter.toJson(writer, value_.addedTime)

        writer.name("options")
        nullableListOfStringAdapter.toJson(writer, value_.options)

        writer.name("uri")
        nullableStringAdapter.toJson(writer, value_.uri)

        writer.endObject()
    }
}
