/*
 * Converts PublishToTwitterPost to and from a JSON object holding a single tweet string. fromJson
 * skips every key other than tweet and throws if tweet is null or absent. toJson writes exactly
 * that one key, and it throws when given a null object.
 */
package com.vimeo.networking2.params

@OptIn(ExperimentalStdlibApi::class)
class PublishToTwitterPostJsonAdapter(moshi: com.squareup.moshi.Moshi) :
        com.squareup.moshi.JsonAdapter<com.vimeo.networking2.params.PublishToTwitterPost>() {

    /**
     * Index 0 from selectName means tweet; every other key yields -1.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
            com.squareup.moshi.JsonReader.Options.of("tweet")

    private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java, kotlin.collections.emptySet(), "tweet")

    override fun toString(): String {
        // 42 is the exact result length: 21 characters for the prefix, 20 for the type name and 1
        // for the parenthesis.
        return buildString(42) {
                append("GeneratedJsonAdapter(").append("PublishToTwitterPost").append(')')
        }
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): com.vimeo.networking2.params.PublishToTwitterPost {
        var tweet: kotlin.String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for tweet throws here. If tweet appears more than once,
                // the last value wins.
                0 -> tweet = stringAdapter.fromJson(reader) ?:
                    throw com.squareup.moshi.internal.Util.unexpectedNull("tweet", "tweet", reader)
                -1 -> {
                    // Unknown_ name, skip it.
                    reader.skipName()
                    // Both the unknown name and its value are consumed so that the reader stays
                    // positioned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without a tweet key, such as {}, reaches this point with a null and throws
        // missingProperty.
        return com.vimeo.networking2.params.PublishToTwitterPost(
                tweet = tweet ?: throw com.squareup.moshi.internal.Util.missingProperty("tweet", "tweet", reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter,
            value_: com.vimeo.networking2.params.PublishToTwitterPost?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tweet")
        stringAdapter.toJson(writer, value_.tweet)
        writer.endObject()
    }
}
