/*
 * Converts SeasonList to and from a JSON object with six keys. One nullable Int adapter is reused
 * for the four integer fields, and Moshi supplies adapters for Paging and the list of Season.
 * fromJson walks the object once, stores each known key in a local and clears that key's bit in
 * mask0. The final mask decides between the plain constructor and a cached reflective
 * default-argument constructor. toJson writes every key in a fixed order.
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
 * Generated JsonAdapter for [SeasonList]
 */
internal class SeasonListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SeasonList>() {
    /**
     * A key's position in this list is what selectName returns, and it fixes the bit each field
     * owns: total 0, page 1, per_page 2, paging 3, data 4, filtered_total 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "total",
        "page",
        "per_page",
        "paging",
        "data",
        "filtered_total"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "total")

    private val nullablePagingAdapter: JsonAdapter<Paging?> = moshi.adapter(Paging::class.java,
            emptySet(), "paging")

    /**
     * The type is built with Types.newParameterizedType so Moshi resolves an adapter for
     * List<Season> rather than for a raw List.
     */
    private val nullableListOfSeasonAdapter: JsonAdapter<List<Season>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Season::class.java),
            emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<SeasonList>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("SeasonList").append(')')
    }

    override fun fromJson(reader: JsonReader): SeasonList {
        var total: Int? = null
        var page: Int? = null
        var perPage: Int? = null
        var paging: Paging? = null
        var data: List<Season>? = null
        var filteredTotal: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input overwrites the earlier value, and its bit is simply
            // cleared again.
            when (reader.selectName(options)) {
                0 -> {
                    total = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    page = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    perPage = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    paging = nullablePagingAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    data = nullableListOfSeasonAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    filteredTotal = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, which happens only when all six keys were read.
        // For example, input with just "total" and "data" leaves -1 & ~1 & ~0x10 = -18. The
        // reflective path then runs, and page, perPage, paging and filteredTotal take their
        // defaults.
        return if (mask0 == -64) {
            @Suppress("UNCHECKED_CAST") SeasonList(
                total = total,
                page = page,
                perPage = perPage,
                paging = paging,
                data = data,
                filteredTotal = filteredTotal
            )
        } else {
            // The parameter types must match the synthetic constructor exactly: the six field
            // types, then an int mask, then the DefaultConstructorMarker.
            val localConstructor: Constructor<SeasonList> =
                this.constructorRef ?:
                SeasonList::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType, 
                    Int::class.javaObjectType, 
                    Int::class.javaObjectType, 
                    Paging::class.java, 
                    List::class.java, 
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Bits still set in mask0 tell the synthetic constructor which arguments to replace
            // with defaults, so the nulls held for those fields are not used.
            localConstructor.newInstance(
                total,
                page,
                perPage,
                paging,
                data,
                filteredTotal,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SeasonList?) {
        // Null is rejected here; wrapping the adapter with nullSafe handles null before this
        // method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total")
        nullableIntAdapter.toJson(writer, value_.total)
        writer.name("page")
        nullableIntAdapter.toJson(writer, value_.page)
        writer.name("per_page")
        nullableIntAdapter.toJson(writer, value_.perPage)
        writer.name("paging")
        nullablePagingAdapter.toJson(writer, value_.paging)
        writer.name("data")
        // Null fields are passed on as JSON nulls; whether they appear in the output depends on
        // the writer's serializeNulls setting.
        nullableListOfSeasonAdapter.toJson(writer, value_.data)
        writer.name("filtered_total")
        nullableIntAdapter.toJson(writer, value_.filteredTotal)
        writer.endObject()
    }
}
