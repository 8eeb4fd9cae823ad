/*
 * Reads and writes Document as a JSON object with one optional "html" string, passing the value to
 * Moshi's String adapter. fromJson tracks in a bit mask whether "html" appeared. If it did,
 * fromJson calls the constructor directly. Otherwise it reflectively calls the default-aware
 * constructor, cached in constructorRef, so html gets its declared default.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class DocumentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Document>() {
    private val options: JsonReader.Options = JsonReader.Options.of("html")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "html"
    )

    @Volatile
    private var constructorRef: Constructor<Document>? = null

    override fun toString(): String {
        return buildString(30) {
            append("GeneratedJsonAdapter(")
            append("Document")
            append(')')
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): Document {
        var html0: String? = null
        // Bit 0 is cleared once "html" is read, whatever its value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    html0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFE is -1 with bit 0 cleared, meaning "html" was present, even as null. An empty
        // object {} keeps the mask at -1 and takes the reflective path.
        if (mask0 == 0xFFFFFFFE.toInt()) {
            // All parameters present, invoke constructor.
            return Document(
                html = html0
            )
        } else {
            // Reflectively invoke constructor, either some parameters are absent or we may have java fields with default values.
            var localConstructor: Constructor<Document>? = constructorRef
            if (localConstructor == null) {
                localConstructor = Document::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            // With bit 0 set in the mask, the constructor substitutes html's default of null; the
            // final null fills the marker parameter.
            return localConstructor.newInstance(
                html0,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Document?) {
        if (value_ == null) {
            // Null values are rejected here, so callers that need null output must wrap this
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("html")
        nullableStringAdapter.toJson(writer, value_.html)
        writer.endObject()
    }
}
