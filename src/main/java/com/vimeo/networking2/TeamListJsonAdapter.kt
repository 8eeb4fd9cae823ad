/*
 * Maps TeamList to and from JSON with Moshi, covering two optional integer counts and an optional
 * list of Team objects. fromJson reads known keys through the shared adapters, skips unknown keys
 * and clears one bit of mask0 per key seen. A complete object goes to the normal constructor. A
 * partial object goes to a cached reflective call on the Kotlin defaults constructor. toJson
 * writes the three keys in declaration order.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * data class TeamList(
 *     @Json(name = "total") val total: Int? = null,
 *     @Json(name = "data") val data: List<Team>? = null,
 *     @Json(name = "filtered_total") val filteredTotal: Int? = null
 * )
 *```
 * */
public class TeamListJsonAdapter(moshi: Moshi) : JsonAdapter<TeamList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("total", "data", "filtered_total")

    /**
     * The boxed Integer type is requested so the adapter can yield null for a JSON null; total and
     * filtered_total share it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "total")

    private val nullableListOfTeamAdapter: JsonAdapter<List<Team>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Team::class.java), emptySet(),
        "data")

    @Volatile
    private var constructorRef: Constructor<TeamList>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"TeamList"})"

    /**
     * The local is named data_ rather than data, and it still maps to the "data" key and
     * constructor parameter.
     */
    override fun fromJson(reader: JsonReader): TeamList {
        var total: Int? = null
        var data_: List<Team>? = null
        var filteredTotal: Int? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    total = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    data_ = nullableListOfTeamAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    filteredTotal = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 were all cleared. For example, JSON carrying only "total"
        // leaves mask0 at 0xfffffffe, which fails this test. The reflective call then sees bits 1
        // and 2 set and defaults data and filteredTotal.
        if (mask0 == 0xfffffff8.toInt()) {
            return TeamList(
                total = total,
                data = data_,
                filteredTotal = filteredTotal
            )
        }
        // Some properties were absent, so the synthetic defaults constructor fills them in.
        val localConstructor: Constructor<TeamList> = this.constructorRef
            ?: TeamList::class.java.getDeclaredConstructor(Int::class.javaObjectType, List::class.java,
                Int::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The mask goes in the primitive int slot. The final null fills the constructor-marker
        // parameter whose type Util.DEFAULT_CONSTRUCTOR_MARKER named in the lookup.
        return localConstructor.newInstance(
            total,
            data_,
            filteredTotal,
            mask0,
            null
        )
    }

    /**
     * Each value is delegated to its adapter even when null, so a null list or count is written as
     * whatever the writer does with null values.
     */
    override fun toJson(writer: JsonWriter, value_: TeamList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total")
        nullableIntAdapter.toJson(writer, value_.total)
        writer.name("data")
        nullableListOfTeamAdapter.toJson(writer, value_.data)
        writer.name("filtered_total")
        nullableIntAdapter.toJson(writer, value_.filteredTotal)
        writer.endObject()
    }
}
