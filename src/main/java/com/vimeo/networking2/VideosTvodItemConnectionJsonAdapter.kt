/*
 * Converts VideosTvodItemConnection objects to and from JSON with Moshi, mapping six snake_case
 * keys onto the class's nullable properties. Reading matches each key by its index in a fixed name
 * table and records which keys appeared in a bitmask. If all six appeared, it calls the
 * constructor directly; otherwise it uses the Kotlin defaults constructor, which is looked up by
 * reflection once and cached. Writing emits all six keys in the same order through the shared
 * value adapters.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VideosTvodItemConnectionJsonAdapter(moshi: Moshi) :
    JsonAdapter<VideosTvodItemConnection>() {
    /**
     * Order matters here: selectName returns a matched key's index in this list, and fromJson's
     * branches and mask bits use that index, from extra_total as 0 to viewable_total as 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("extra_total",
            "main_total", "options", "total", "uri", "viewable_total")

    /**
     * One adapter serves all four Int properties, and the boxed Integer type lets it hold null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "extraTotal")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "options")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "uri")

    /**
     * It is filled by the first read that lacks a key. Volatile makes the stored constructor
     * visible across threads, and threads racing on the first lookup store equivalent
     * constructors.
     */
    @Volatile
    private var constructorRef: Constructor<VideosTvodItemConnection>? = null

    /**
     * 46 is the exact length of the built text.
     */
    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("VideosTvodItemConnection").append(')')
    }

    public override fun fromJson(reader: JsonReader): VideosTvodItemConnection {
        var extraTotal: Int? = null
        var mainTotal: Int? = null
        var options: List<String>? = null
        var total: Int? = null
        var uri: String? = null
        var viewableTotal: Int? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        // A repeated key is read again, and its later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit JSON null still clears the bit, so a key that is present but
                    // null yields null rather than the class default.
                    extraTotal = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    mainTotal = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    options = this.nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    total = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    uri = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    viewableTotal = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 5 of -1 leaves exactly 0xffffffc0, so this equality holds only when
        // every key was seen.
        if (mask0 == 0xffffffc0.toInt()) {
            // All properties were present, so no default values are needed.
            return VideosTvodItemConnection(
                extraTotal = extraTotal,
                mainTotal = mainTotal,
                options = options,
                total = total,
                uri = uri,
                viewableTotal = viewableTotal
            )
        }
        // Missing properties get their defaults through the synthetic defaults constructor.
        val localConstructor: Constructor<VideosTvodItemConnection> = this.constructorRef
                ?: VideosTvodItemConnection::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    List::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // Set mask bits tell the constructor which arguments to replace with defaults, and the
        // trailing null fills the marker slot. For example, JSON holding only total and uri clears
        // bits 3 and 4, so mask0 is 0xffffffe7 and the other four properties get defaults.
        return localConstructor.newInstance(
            extraTotal,
            mainTotal,
            options,
            total,
            uri,
            viewableTotal,
            mask0,
            null
        )
    }

    /**
     * Every key is written in options order even when its value is null. Whether a null entry
     * appears or is dropped depends on the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: VideosTvodItemConnection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("extra_total")
        this.nullableIntAdapter.toJson(writer, value_.extraTotal)
        writer.name("main_total")
        this.nullableIntAdapter.toJson(writer, value_.mainTotal)
        writer.name("options")
        this.nullableListOfStringAdapter.toJson(writer, value_.options)
        writer.name("total")
        this.nullableIntAdapter.toJson(writer, value_.total)
        writer.name("uri")
        this.nullableStringAdapter.toJson(writer, value_.uri)
        writer.name("viewable_total")
        this.nullableIntAdapter.toJson(writer, value_.viewableTotal)
        writer.endObject()
    }
}
