/*
 * Converts between JSON objects and Tag values using Moshi. Reading matches each key against a
 * fixed option list and hands the value to a delegate adapter. It also clears one bit in a mask
 * for every key it reads. If every key appeared, Tag's primary constructor is called directly;
 * otherwise a constructor found by reflection receives the mask. Writing emits all five keys in
 * the same order.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TagJsonAdapter(moshi: Moshi) : JsonAdapter<Tag>() {
    /**
     * The indices here are what selectName returns, and they must stay in step with the when
     * branches and mask bits in fromJson: index n owns bit n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("canonical", "metadata", "name",
            "resource_key", "uri")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "canonical")

    /**
     * Metadata is generic, so the delegate is requested for the full parameterized type
     * Metadata<AlbumConnections, AlbumInteractions> rather than the raw class.
     */
    private val nullableMetadataOfAlbumConnectionsAlbumInteractionsAdapter:
            JsonAdapter<Metadata<AlbumConnections, AlbumInteractions>?> =
            moshi.adapter(Types.newParameterizedType(Metadata::class.java, AlbumConnections::class.java,
                    AlbumInteractions::class.java), emptySet(), "metadata")

    @Volatile
    private var constructorRef: Constructor<Tag>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Tag" + ")"
    }

    public override fun fromJson(reader: JsonReader): Tag {
        var canonical: String? = null
        var metadata: Metadata<AlbumConnections, AlbumInteractions>? = null
        var name: String? = null
        var resourceKey: String? = null
        var uri: String? = null
        // All 32 bits start set, so a set bit among the low five marks a field absent from the
        // JSON. A key present with a null value still clears its bit, and a repeated key
        // overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    canonical = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    metadata = nullableMetadataOfAlbumConnectionsAlbumInteractionsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    resourceKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    uri = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // This is equal only when bits 0 through 4 are all cleared. For {"name":"x","uri":"y"} the
        // mask ends as 0xffffffeb, so canonical, metadata and resourceKey go through the defaults
        // path.
        if (mask0 == 0xffffffe0.toInt()) {
            return Tag(
                    canonical = canonical,
                    metadata = metadata,
                    name = name,
                    resourceKey = resourceKey,
                    uri = uri
            )
        } else {
            // Some fields were absent; the synthetic constructor applies their defaults.
            val localConstructor: Constructor<Tag> = constructorRef ?:
                    Tag::class.java.getDeclaredConstructor(String::class.java,
                            Metadata::class.java, String::class.java, String::class.java,
                            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also
                    {
                        constructorRef = it
                    }
            // The arguments are the five fields, the mask and then null for the marker. The
            // parameter types looked up above must mirror this order, or getDeclaredConstructor
            // throws NoSuchMethodException.
            return localConstructor.newInstance(
                    canonical,
                    metadata,
                    name,
                    resourceKey,
                    uri,
                    mask0,
                    null
            )
        }
    }

    /**
     * Every key is written even when its value is null; whether nulls reach the output depends on
     * the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: Tag?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("canonical")
        nullableStringAdapter.toJson(writer, value_.canonical)
        writer.name("metadata")
        nullableMetadataOfAlbumConnectionsAlbumInteractionsAdapter.toJson(writer, value_.metadata)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("resource_key")
        nullableStringAdapter.toJson(writer, value_.resourceKey)
        writer.name("uri")
        nullableStringAdapter.toJson(writer, value_.uri)
        writer.endObject()
    }
}
