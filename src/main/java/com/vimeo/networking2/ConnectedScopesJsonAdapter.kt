/*
 * Maps ConnectedScopes to and from a JSON object with keys publish_to_social and simulcast,
 * reading both through one shared nullable List<String> adapter. fromJson clears a mask bit for
 * each key it finds. It calls the plain constructor only when both keys were present, and
 * otherwise the defaults constructor, which is looked up reflectively once and then cached.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConnectedScopesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConnectedScopes>() {
    /**
     * selectName returns 0 for publish_to_social, 1 for simulcast and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("publish_to_social", "simulcast")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "publishToSocial")

    @Volatile
    private var constructorRef: Constructor<ConnectedScopes>? = null

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("ConnectedScopes").append(')')
        }

    override fun fromJson(reader: JsonReader): ConnectedScopes {
        // Bit 0 tracks publish_to_social and bit 1 tracks simulcast; a key present with a null
        // value still clears its bit.
        var mask0 = -1
        var publishToSocial: List<String>? = null
        var simulcast: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    publishToSocial = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    simulcast = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // True only when both low bits are cleared. If the JSON holds only simulcast, the mask is
        // 0xfffffffe, and the defaults constructor sets publishToSocial to its declared default of
        // null.
        if (mask0 == 0xfffffffc.toInt()) {
            // All the properties are present, so we can use the constructor.
            return ConnectedScopes(
                    publishToSocial, simulcast
            )
        }
        // Reflectively invoke the synthetic defaults constructor.
        val localConstructor: Constructor<ConnectedScopes> = this.constructorRef
                ?: ConnectedScopes::class.java.getDeclaredConstructor(MutableList::class.java, MutableList::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
                        it }
        // The mask's set bits select the default parameters; null fills the marker slot.
        val instance = localConstructor.newInstance(publishToSocial, simulcast, mask0, null)
        return instance
    }

    override fun toJson(writer: JsonWriter, value_: ConnectedScopes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written in this order, and the nullable adapter handles null lists.
        writer.beginObject()
        writer.name("publish_to_social")
        this.nullableListOfStringAdapter.toJson(writer, value_.publishToSocial)
        writer.name("simulcast")
        this.nullableListOfStringAdapter.toJson(writer, value_.simulcast)
        writer.endObject()
    }
}
