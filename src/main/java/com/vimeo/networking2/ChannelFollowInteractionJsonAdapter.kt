/*
 * Converts ChannelFollowInteraction to and from JSON with Moshi, mapping the keys added,
 * added_time, options, uri and type onto its five properties. fromJson matches each key against
 * one shared options table and hands the value to a nullable adapter obtained from Moshi. It also
 * records in a bitmask which keys appeared. When all five keys appeared it calls the primary
 * constructor directly; otherwise a reflectively found constructor receives the mask, so that
 * missing properties take their Kotlin defaults. toJson writes the same five keys in a fixed order
 * through the same adapters.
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

public class ChannelFollowInteractionJsonAdapter(moshi: Moshi) :
    JsonAdapter<ChannelFollowInteraction>() {
    /**
     * selectName returns each name's position in this list, so this order must stay in step with
     * the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("added", "added_time", "options", "uri", "type")


    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "added")


    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java, emptySet(),
        "addedTime")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "options")


    /**
     * The adapter is shared by the uri key and the type key, which both hold nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "uri")

    @Volatile
    private var constructorRef: Constructor<ChannelFollowInteraction>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ChannelFollowInteraction").append(')')
    }

    override fun fromJson(reader: JsonReader): ChannelFollowInteraction {
        var added: Boolean? = null
        var addedTime: Date? = null
        var options: List<String>? = null
        var uri: String? = null
        var rawType: String? = null
        // Starts with all 32 bits set. Each key that is read clears its own bit: added clears bit
        // 0 and type clears bit 4. A bit still set afterwards therefore means that key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // A key that is not in options is dropped together with its whole value,
                    // including any nested objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so null is passed instead of the
                    // default. A repeated key overwrites the value read earlier.
                    added = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    addedTime = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    options = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    uri = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    rawType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with its low five bits cleared, meaning every key was seen. For
        // example, JSON holding only added and uri gives -1 & ~1 & ~8 = 0xfffffff6, so the else
        // branch runs.
        return if (mask0 == 0xffffffe0.toInt()) {
            ChannelFollowInteraction(
                added = added,
                addedTime = addedTime,
                options = options,
                uri = uri,
                rawType = rawType
            )
        } else {
            // Kotlin's constructor with a trailing Int mask and a marker uses the declared default
            // for each parameter whose mask bit is set. These parameter types must match the
            // primary constructor's order, or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<ChannelFollowInteraction> =
                this.constructorRef ?: ChannelFollowInteraction::class.java.getDeclaredConstructor(
                    java.lang.Boolean::class.java,
                    Date::class.java,
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The final null fills the marker parameter, which only keeps this signature distinct
            // from the other constructors.
            localConstructor.newInstance(
                /* added = */ added,
                /* addedTime = */ addedTime,
                /* options = */ options,
                /* uri = */ uri,
                /* rawType = */ rawType,
                /* mask0 = */ mask0,
                /* DefaultConstructorMarker = */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ChannelFollowInteraction?) {
        // To write a nullable value, wrap the adapter with nullSafe(), which handles null before
        // this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each key is written even when its value is null; whether a null pair appears in the
        // output follows the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("added")
        nullableBooleanAdapter.toJson(writer, value_.added)
        writer.name("added_time")
        nullableDateAdapter.toJson(writer, value_.addedTime)
        writer.name("options")
        nullableListOfStringAdapter.toJson(writer, value_.options)
        writer.name("uri")
        nullableStringAdapter.toJson(writer, value_.uri)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.rawType)
        writer.endObject()
    }
}
