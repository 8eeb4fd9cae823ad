/*
 * Converts one page of a folder listing to and from FolderList. The page holds counts, paging data
 * and a list of Folder items. fromJson reads the six known keys in any order and marks each one it
 * sees in a bit mask. It then calls either the direct constructor or a cached reflective one that
 * fills in defaults for missing keys. toJson writes all six keys in the same order as the options.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FolderListJsonAdapter(moshi: Moshi) : JsonAdapter<FolderList>() {
    /**
     * The index of each name selects its `when` branch and the mask bit it clears, so their order
     * must match. "data" fills data_.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("total", "page", "per_page", "paging", "data",
            "filtered_total")

    /**
     * One boxed-Int adapter reads total, page, per_page and filtered_total, so null counts are
     * accepted.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "total")
    private val nullablePagingAdapter: JsonAdapter<Paging?> = moshi.adapter(Paging::class.java, emptySet(), "paging")
    /**
     * The list type is built from MutableList and Folder, so Moshi supplies a collection adapter
     * that converts each element as a Folder.
     */
    private val nullableListOfFolderAdapter: JsonAdapter<List<Folder>?> = moshi.adapter(Types.newParameterizedType(
            MutableList::class.java, Folder::class.java
    ), emptySet(), "data")

    // Cached synthetic defaults constructor, used when some properties are absent from the JSON.
    @Volatile
    private var constructorRef: Constructor<FolderList>? = null

    /**
     * The capacity of 32 is the exact length of "GeneratedJsonAdapter(FolderList)": 21 + 10 + 1.
     */
    override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(").append("FolderList")
            .append(')') }

    override fun fromJson(reader: JsonReader): FolderList {
        var total: Int? = null
        var page: Int? = null
        var perPage: Int? = null
        var paging: Paging? = null
        var data_: List<Folder>? = null
        var filteredTotal: Int? = null
        // Set bits left after parsing mark keys that were absent. An explicit null still counts as
        // present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    total = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1u.inv()).toInt()
                }
                1 -> {
                    page = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2u.inv()).toInt()
                }
                2 -> {
                    perPage = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4u.inv()).toInt()
                }
                3 -> {
                    paging = nullablePagingAdapter.fromJson(reader)
                    mask0 = mask0 and (0x8u.inv()).toInt()
                }
                4 -> {
                    data_ = nullableListOfFolderAdapter.fromJson(reader)
                    mask0 = mask0 and (0x10u.inv()).toInt()
                }
                5 -> {
                    filteredTotal = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x20u.inv()).toInt()
                }
                -1 -> {
                    reader.skipName()
                    // Unknown fields are skipped with their values rather than causing a failure.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only a mask with the low six bits all clear skips reflection. For example, a body with
        // only "data" and "total" gives mask0 = -1 & ~0x10 & ~0x1, so the defaults constructor is
        // used.
        return if (mask0 == (0x3f.inv()).toInt()) {
            FolderList(total, page, perPage, paging, data_, filteredTotal)
        } else {
            // List is passed as a raw class because generics are erased, and the counts are boxed
            // Integers to match nullable parameters. The constructor is found once and then reused
            // from constructorRef.
            val localConstructor: Constructor<FolderList> = this.constructorRef
                ?: FolderList::class.java.getDeclaredConstructor(Int::class.javaObjectType, Int::class.javaObjectType,
                        Int::class.javaObjectType, Paging::class.java, List::class.java, Int::class.javaObjectType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            localConstructor.newInstance(total, page, perPage, paging, data_, filteredTotal, mask0, null)
        }
    }

    /**
     * Writing a null FolderList throws; use nullSafe() for nullable fields.
     */
    override fun toJson(writer: JsonWriter, value_: FolderList?) {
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

        // The property is read back as data_, and its output key "data" must match options index 4
        // for the values to round-trip.
        writer.name("data")
        nullableListOfFolderAdapter.toJson(writer, value_.data)

        writer.name("filtered_total")
        nullableIntAdapter.toJson(writer, value_.filteredTotal)
        writer.endObject()
    }
}
