/*
 * Converts a JSON object of six named search facets to and from SearchFacetCollection, delegating
 * each facet value to the one SearchFacet adapter. fromJson reads keys in any order, skips unknown
 * ones, and clears one bit per recognized key in mask0. When all six were seen, the plain
 * constructor runs. Otherwise a reflective constructor that fills in defaults is looked up once,
 * cached in constructorRef and called with the mask. toJson writes the six keys in a fixed order.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SearchFacetCollectionJsonAdapter(moshi: Moshi) : JsonAdapter<SearchFacetCollection>() {
    /**
     * The position of each name is the index returned by selectName, so it must stay aligned with
     * the branches 0 to 5 and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category", "duration", "license", "type",
            "uploaded", "user_type")

    /**
     * A single nullable adapter serves all six facets, because every value has the same type.
     */
    private val nullableSearchFacetAdapter: JsonAdapter<SearchFacet?> = moshi.adapter(SearchFacet::class.java,
            emptySet(), "categoryFacet")

    /**
     * Filled on the first fromJson call that meets a missing key; a race between threads only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SearchFacetCollection>? = null

    override fun fromJson(reader: JsonReader): SearchFacetCollection {
        var categoryFacet: SearchFacet? = null
        var durationFacet: SearchFacet? = null
        var licenseFacet: SearchFacet? = null
        var typeFacet: SearchFacet? = null
        var uploadedFacet: SearchFacet? = null
        var userTypeFacet: SearchFacet? = null
        // Bit i stays set until key i is read, and an explicit JSON null still clears the bit, so
        // null is passed to the constructor rather than the field's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    categoryFacet = nullableSearchFacetAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    durationFacet = nullableSearchFacetAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    licenseFacet = nullableSearchFacetAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    typeFacet = nullableSearchFacetAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    uploadedFacet = nullableSearchFacetAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    userTypeFacet = nullableSearchFacetAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
            }
        }
        reader.endObject()
        // ~0x3f means all six low bits were cleared; any missing key leaves its bit set and takes
        // the else path.
        if (mask0 == 0x0000003f.inv()) {
            return SearchFacetCollection(categoryFacet, durationFacet, licenseFacet, typeFacet, uploadedFacet,
                    userTypeFacet)
        } else {
            // The parameter list mirrors the six facets plus the int mask and the marker type,
            // which is the shape Kotlin gives the constructor that applies default arguments.
            val localConstructor: Constructor<SearchFacetCollection> = this.constructorRef ?:
                SearchFacetCollection::class.java.getDeclaredConstructor(SearchFacet::class.java,
                        SearchFacet::class.java, SearchFacet::class.java, SearchFacet::class.java,
                        SearchFacet::class.java, SearchFacet::class.java, Integer::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).
                            also { this.constructorRef = it }
            // For example, a body with only category and type gives mask0 = ~0x9, so
            // durationFacet, licenseFacet, uploadedFacet and userTypeFacet get their defaults;
            // null fills the marker slot.
            return localConstructor.newInstance(categoryFacet, durationFacet, licenseFacet, typeFacet, uploadedFacet,
                    userTypeFacet, mask0, null)
        }
    }

    /**
     * Each facet is written under its JSON name, and null facets go through the nullable adapter,
     * so whether they appear depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: SearchFacetCollection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category")
        nullableSearchFacetAdapter.toJson(writer, value_.categoryFacet)
        writer.name("duration")
        nullableSearchFacetAdapter.toJson(writer, value_.durationFacet)
        writer.name("license")
        nullableSearchFacetAdapter.toJson(writer, value_.licenseFacet)
        writer.name("type")
        nullableSearchFacetAdapter.toJson(writer, value_.typeFacet)
        writer.name("uploaded")
        nullableSearchFacetAdapter.toJson(writer, value_.uploadedFacet)
        writer.name("user_type")
        nullableSearchFacetAdapter.toJson(writer, value_.userTypeFacet)
        writer.endObject()
    }

    /**
     * 43 is the exact length of the text built for this class name.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("SearchFacetCollection").append(')')
    }
}
