/*
 * Converts RemoveVideoFromAlbumContainer to and from a JSON object with a single video key. The
 * nested value is passed to the RemoveVideoFromAlbum adapter that Moshi supplies, so the inner
 * object's rules apply inside it.
 */
package com.vimeo.networking2.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoveVideoFromAlbumContainerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoveVideoFromAlbumContainer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("video")

    private val removeVideoFromAlbumAdapter: JsonAdapter<RemoveVideoFromAlbum> =
            moshi.adapter<RemoveVideoFromAlbum>(RemoveVideoFromAlbum::class.java, emptySet(),
            "video")

    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("RemoveVideoFromAlbumContainer").append(')') }

    override fun fromJson(reader: JsonReader): RemoveVideoFromAlbumContainer {
        var video: RemoveVideoFromAlbum? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 is video, and an explicit null throws at once. Unknown keys fall to -1
                // and are skipped along with their values. A repeated video key keeps the last
                // value.
                0 -> video = removeVideoFromAlbumAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("video", "video", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Runs after endObject, so a missing video is reported only once the whole object has been
        // consumed.
        return RemoveVideoFromAlbumContainer(
                video = video ?: throw Util.missingProperty("video", "video", reader)
        )
    }

    /**
     * Writes exactly one key. A null container throws instead of producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: RemoveVideoFromAlbumContainer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("video")
        removeVideoFromAlbumAdapter.toJson(writer, value_.video)

        writer.endObject()
    }
}
