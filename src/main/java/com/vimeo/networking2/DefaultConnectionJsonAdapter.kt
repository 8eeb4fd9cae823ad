/*
 * Converts DefaultConnection to and from a JSON object with the keys "options" (a list of strings)
 * and "uri" (a string), passing each value to a Moshi adapter obtained once in init. fromJson
 * records in a bit mask which keys it read. When both keys appeared, it calls the two-argument
 * constructor directly. Otherwise it reflectively calls the constructor that also takes the mask,
 * so that absent parameters get their declared defaults. toJson always writes both keys in a fixed
 * order.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

@OptIn(ExperimentalStdlibApi::class)
class DefaultConnectionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DefaultConnection>() {
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?>

    private val nullableStringAdapter: JsonAdapter<String?>

    /**
     * The order of the names matters: selectName returns 0 for "options" and 1 for "uri", matching
     * the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("options", "uri")

    init {
        nullableListOfStringAdapter = moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "options"
        )
        nullableStringAdapter = moshi.adapter(
            String::class.java,
            emptySet(),
            "uri"
        )
    }

    /**
     * Caches the reflective constructor lookup after the first time it is needed. It is volatile
     * so that a value stored by one thread is seen by others; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DefaultConnection>? = null

    override fun toString(): String {
        return buildString(39) {
            append("GeneratedJsonAdapter(")
            append("DefaultConnection")
            append(')')
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): DefaultConnection {
        var options0: List<String>? = null
        var uri1: String? = null
        // The mask starts with every bit set. Bit 0 is cleared when "options" is read and bit 1
        // when "uri" is read, even if the value is null.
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
                    options0 = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    uri1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and ((1 shl 1).inv())
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is -1 with its two low bits cleared, meaning both keys were seen. If only
        // "uri" was read, the mask is 0xFFFFFFFD, so the reflective path runs with bit 0 set and
        // options takes its default.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            // All parameters present, invoke constructor.
            return DefaultConnection(
                options = options0,
                uri = uri1
            )
        } else {
            // Reflectively invoke constructor, either some parameters are absent or we may have java fields with default values.
            var localConstructor: Constructor<DefaultConnection>? = constructorRef
            if (localConstructor == null) {
                localConstructor = DefaultConnection::class.java.getDeclaredConstructor(
                    List::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            // The mask tells the constructor which arguments to replace with defaults, and the
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(
                options0,
                uri1,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DefaultConnection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("options")
        nullableListOfStringAdapter.toJson(writer, value_.options)
        writer.name("uri")
        nullableStringAdapter.toJson(writer, value_.uri)
        writer.endObject()
    }
}
