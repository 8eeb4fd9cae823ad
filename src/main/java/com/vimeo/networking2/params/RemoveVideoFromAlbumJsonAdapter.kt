/*
 * Converts RemoveVideoFromAlbum to and from a JSON object that holds a single string uri, using
 * Moshi's non-null String adapter.
 */
package com.vimeo.networking2.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoveVideoFromAlbumJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoveVideoFromAlbum>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uri")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "uri")

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("RemoveVideoFromAlbum").append(')') }

    override fun fromJson(reader: JsonReader): RemoveVideoFromAlbum {
        var uri: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null uri throws immediately. If the uri key is repeated, each occurrence
                // overwrites the last, so the final one wins.
                0 -> uri = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uri",
                        "uri", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent uri throws a missing-property error after the object has been closed. Extra
        // keys never cause a failure, because they are skipped above.
        return RemoveVideoFromAlbum(
                uri = uri ?: throw Util.missingProperty("uri", "uri", reader)
        )
    }

    /**
     * Emits an object with only the uri key. Null input throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: RemoveVideoFromAlbum?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uri")
        stringAdapter.toJson(writer, value_.uri)

        writer.endObject()
    }
}
