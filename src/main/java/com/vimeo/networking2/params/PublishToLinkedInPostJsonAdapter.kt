/*
 * Converts PublishToLinkedInPost to and from a JSON object with the keys page_id, title and
 * description. fromJson reads the object once, matches each key to an index through the Options
 * table, and collects the values into nullable locals. It builds the object only after endObject.
 * toJson writes the same three keys in a fixed order. Null values and missing keys are both
 * rejected.
 */
package com.vimeo.networking2.params

@OptIn(ExperimentalStdlibApi::class)
class PublishToLinkedInPostJsonAdapter(moshi: com.squareup.moshi.Moshi) :
        com.squareup.moshi.JsonAdapter<com.vimeo.networking2.params.PublishToLinkedInPost>() {

    /**
     * The order of these strings fixes the indexes that selectName returns (0 page_id, 1 title, 2
     * description), so it must match the when branches below.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
            com.squareup.moshi.JsonReader.Options.of("page_id", "title", "description")

    private val intAdapter: com.squareup.moshi.JsonAdapter<kotlin.Int> = moshi.adapter(kotlin.Int::class.java, kotlin.collections.emptySet(), "pageId")
    /**
     * A single String adapter serves both title and description.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java, kotlin.collections.emptySet(), "title")

    override fun toString(): String {
        // 43 is the exact length of the result: 21 characters for the prefix, 21 for the type name
        // and 1 for the closing parenthesis.
        return buildString(43) {
                append("GeneratedJsonAdapter(").append("PublishToLinkedInPost").append(')')
        }
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): com.vimeo.networking2.params.PublishToLinkedInPost {
        var pageId: kotlin.Int? = null
        var title: kotlin.String? = null
        var description: kotlin.String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null fails here at once. A duplicate key just
                // overwrites the earlier value.
                0 -> pageId = intAdapter.fromJson(reader) ?:
                    throw com.squareup.moshi.internal.Util.unexpectedNull("pageId", "page_id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?:
                    throw com.squareup.moshi.internal.Util.unexpectedNull("title", "title", reader)
                2 -> description = stringAdapter.fromJson(reader) ?:
                    throw com.squareup.moshi.internal.Util.unexpectedNull("description", "description", reader)
                -1 -> {
                    // Unknown_ name, skip it.
                    reader.skipName()
                    // Keys not listed in options produce -1 and are consumed, both name and value,
                    // so extra fields do not cause a failure.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key throws only here, after the whole object has been read; for example,
        // {"page_id":5,"title":"t"} fails on description.
        return com.vimeo.networking2.params.PublishToLinkedInPost(
                pageId = pageId ?: throw com.squareup.moshi.internal.Util.missingProperty("pageId", "page_id", reader),
                title = title ?: throw com.squareup.moshi.internal.Util.missingProperty("title", "title", reader),
                description = description ?: throw
                        com.squareup.moshi.internal.Util.missingProperty("description", "description", reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter,
            value_: com.vimeo.networking2.params.PublishToLinkedInPost?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("page_id")
        intAdapter.toJson(writer, value_.pageId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
