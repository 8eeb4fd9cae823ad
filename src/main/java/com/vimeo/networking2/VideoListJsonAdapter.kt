/*
 * Converts a VideoList page of results to and from JSON. The page holds the counts total, page,
 * per_page and filtered_total, a paging object and a data array of videos. fromJson reads known
 * keys in any order, clears one bit of mask0 per key and skips unknown keys. It then picks the
 * constructor according to whether all six keys were seen. toJson writes the six keys in a fixed
 * order under their snake_case names.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class VideoListJsonAdapter(moshi: Moshi) : JsonAdapter<VideoList>() {

    @Volatile
    private var constructorRef: Constructor<VideoList>? = null
    private val options: JsonReader.Options = JsonReader.Options.of(
        "total",
        "page",
        "per_page",
        "paging",
        "data",
        "filtered_total"
    )

    /**
     * Shared by all four integer keys. It reads a boxed Int?, so a JSON null is accepted and
     * stored as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "total")

    private val nullablePagingAdapter: JsonAdapter<Paging?> = moshi.adapter(Paging::class.java,
            emptySet(), "paging")

    /**
     * Built from a parameterized List<Video> type so that Moshi supplies a list adapter that
     * decodes each element as a Video.
     */
    private val nullableListOfVideoAdapter: JsonAdapter<List<Video>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Video::class.java),
                    emptySet(), "data")

    /**
     * 31 is the exact length of GeneratedJsonAdapter(VideoList).
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("VideoList").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoList {
        var total: Int? = null
        var page: Int? = null
        var perPage: Int? = null
        var paging: Paging? = null
        var data: List<Video>? = null
        var filteredTotal: Int? = null
        // Bits 0 to 5 track the six keys in options order. The 0xffffffc0 checked below is -1 with
        // those six bits cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    total = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    page = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    perPage = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    paging = nullablePagingAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    data = nullableListOfVideoAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    filteredTotal = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000020.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xffffffc0.toInt()) {
            return VideoList(
                    total = total,
                    page = page,
                    perPage = perPage,
                    paging = paging,
                    data = data,
                    filteredTotal = filteredTotal
            )
        } else {
            // At least one key was absent. For example, JSON holding only data gives mask0 =
            // 0xffffffef, and the set bits tell the constructor which of the six parameters take
            // their defaults. Int? parameters are looked up as java.lang.Integer and the List
            // parameter by its raw class, followed by the primitive int mask and the marker. The
            // constructor found is cached in constructorRef.
            val localConstructor: Constructor<VideoList> = this.constructorRef ?:
                    VideoList::
                class.java.getDeclaredConstructor(java.lang.Integer::class.java, java.lang.Integer::class.java, java.lang.Integer::class.java, Paging::class.java, List::class.java, java.lang.Integer::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(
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

    /**
     * A null value throws rather than being written as JSON null, so wrap the adapter with
     * nullSafe() for nullable use. perPage and filteredTotal are written under per_page and
     * filtered_total, the same names fromJson reads through options.
     */
    override fun toJson(writer: JsonWriter, value: VideoList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total")
        nullableIntAdapter.toJson(writer, value.total)
        writer.name("page")
        nullableIntAdapter.toJson(writer, value.page)
        writer.name("per_page")
        nullableIntAdapter.toJson(writer, value.perPage)
        writer.name("paging")
        nullablePagingAdapter.toJson(writer, value.paging)
        writer.name("data")
        nullableListOfVideoAdapter.toJson(writer, value.data)
        writer.name("filtered_total")
        nullableIntAdapter.toJson(writer, value.filteredTotal)
        writer.endObject()
    }
}
