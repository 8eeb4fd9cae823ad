/*
 * Maps ConnectedAppList to and from a JSON object with keys total, data and filtered_total, using
 * one nullable Int adapter for both counts and a List<ConnectedApp> adapter from the given Moshi.
 * fromJson tracks the keys it has seen in a bit mask. It then calls either the plain constructor
 * or a reflective defaults constructor, which is cached in constructorRef.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConnectedAppListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConnectedAppList>() {
    /**
     * The name order fixes what selectName returns: 0 for total, 1 for data, 2 for filtered_total,
     * and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("total", "data", "filtered_total")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "total")

    private val nullableListOfConnectedAppAdapter: JsonAdapter<List<ConnectedApp>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ConnectedApp::class.java),
            emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<ConnectedAppList>? = null

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("ConnectedAppList").append(')')
        }

    override fun fromJson(reader: JsonReader): ConnectedAppList {
        // Starts with every bit set. Each key read clears its bit (total bit 0, data bit 1,
        // filtered_total bit 2), even when its JSON value is null.
        var mask0 = -1
        var total: Int? = null
        var data_: List<ConnectedApp>? = null
        var filteredTotal: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    total = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    data_ = nullableListOfConnectedAppAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    filteredTotal = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // True only when all three low bits are cleared. For example, with only total present the
        // mask is 0xfffffffe, so data and filteredTotal take their declared defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            // All the properties are present, so we can use the constructor.
            return ConnectedAppList(
                    total, data_,
                    filteredTotal
            )
        }
        // Reflectively invoke the synthetic defaults constructor.
        val localConstructor: Constructor<ConnectedAppList> = this.constructorRef
                ?: ConnectedAppList::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType, List::class.java,
                    Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The set bits of mask0 tell the constructor which parameters take defaults; the trailing
        // null fills the marker slot.
        val instance = localConstructor.newInstance(total, data_, filteredTotal, mask0, null)
        return instance
    }

    override fun toJson(writer: JsonWriter, value_: ConnectedAppList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are written in a fixed order. Null entries appear only if the writer's
        // serializeNulls setting allows them.
        writer.beginObject()
        writer.name("total")
        this.nullableIntAdapter.toJson(writer, value_.total)
        writer.name("data")
        this.nullableListOfConnectedAppAdapter.toJson(writer, value_.data)
        writer.name("filtered_total")
        this.nullableIntAdapter.toJson(writer, value_.filteredTotal)
        writer.endObject()
    }
}
