/*
 * Reads and writes PublishToYouTubePost as a JSON object with the keys title, description, tags,
 * privacy and category_id. Each field goes through a Moshi adapter fetched once from the Moshi
 * instance when the adapter is built. fromJson collects the values into locals and tracks, in a
 * bit mask, which of the three defaulted fields appeared. It then builds the object with the plain
 * constructor, or, if any of those fields were absent, through a cached reflective constructor
 * that applies their Kotlin defaults. toJson writes all five keys in a fixed order.
 */
package com.vimeo.networking2.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PublishToYouTubePostJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PublishToYouTubePost>() {
    /**
     * The key order fixes the indexes that selectName returns: 0 for title up to 4 for
     * category_id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description", "tags",
        "privacy", "category_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "title")

    /**
     * Shared by description and category_id, because both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "description")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "tags")

    private val publishToYouTubePrivacyTypeAdapter: JsonAdapter<PublishToYouTubePrivacyType> =
            moshi.adapter<PublishToYouTubePrivacyType>(PublishToYouTubePrivacyType::class.java, emptySet(),
            "privacy")

    @Volatile
    private var constructorRef: Constructor<PublishToYouTubePost>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("PublishToYouTubePost").append(')') }

    override fun fromJson(reader: JsonReader): PublishToYouTubePost {
        var title: String? = null
        var description: String? = null
        var tags: List<String>? = null
        var privacy: PublishToYouTubePrivacyType? = null
        var categoryId: String? = null
        // Every bit starts set, meaning "use the default". Bits worth 2, 4 and 16 are cleared when
        // description, tags or category_id appear, even if their value is an explicit null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null title or privacy fails here at once. A missing one fails only
                // after the whole object has been read. A repeated key simply overwrites the
                // earlier value.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    tags = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> privacy = publishToYouTubePrivacyTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("privacy", "privacy", reader)
                4 -> {
                    categoryId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing 2, 4 and 16 from -1 gives -23, so this branch runs only when all three
        // defaulted keys were present. For example, title, privacy and description alone give -3,
        // which falls through to the reflective path.
        if (mask0 == -23) {
            return PublishToYouTubePost(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description,
                tags = tags,
                privacy = privacy ?: throw Util.missingProperty("privacy", "privacy",
                        reader),
                categoryId = categoryId
            )
        }

        // Kotlin's default-arguments constructor takes the five values plus the mask and a marker,
        // and uses the declared default for each optional parameter whose bit is still set.
        val constructorRef = this.constructorRef
                ?: PublishToYouTubePost::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        List::class.java, PublishToYouTubePrivacyType::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return constructorRef.newInstance(
                title ?: throw Util.missingProperty("title", "title", reader),
                description,
                tags,
                privacy ?: throw Util.missingProperty("privacy", "privacy", reader),
                categoryId,
                mask0,
                null
        )
    }

    /**
     * A null value is rejected. Whether null fields show up in the output depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: PublishToYouTubePost?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)

        writer.name("tags")
        nullableListOfStringAdapter.toJson(writer, value_.tags)

        writer.name("privacy")
        publishToYouTubePrivacyTypeAdapter.toJson(writer, value_.privacy)

        writer.name("category_id")
        nullableStringAdapter.toJson(writer, value_.categoryId)

        writer.endObject()
    }
}
