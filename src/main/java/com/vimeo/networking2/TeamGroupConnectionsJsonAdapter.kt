/*
 * Converts between a JSON object and TeamGroupConnections with Moshi, delegating the single
 * "users" value to the Moshi adapter for BasicConnection. The options table maps the key "users"
 * to index 0 for selectName, and fromJson skips every other key. "users" is required when reading:
 * an absent key or a JSON null makes fromJson throw. toJson always writes the field.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * data class TeamGroupConnections(@Json(name = "users") val users: BasicConnection)
 *```
 * */
public class TeamGroupConnectionsJsonAdapter(moshi: Moshi) : JsonAdapter<TeamGroupConnections>() {
    private val options: JsonReader.Options = JsonReader.Options.of("users")

    private val basicConnectionAdapter: JsonAdapter<BasicConnection> = moshi.adapter(
        BasicConnection::class.java, emptySet(), "users")

    override fun toString(): String = "GeneratedJsonAdapter(${"TeamGroupConnections"})"

    /**
     * A repeated "users" key overwrites the earlier value, so the last one wins. The
     * missing-property check runs only after endObject, so the whole object is consumed before an
     * absent key is reported.
     */
    override fun fromJson(reader: JsonReader): TeamGroupConnections {
        var users: BasicConnection? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    users = basicConnectionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("users",
                        "users", reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TeamGroupConnections(
            users = users ?: throw Util.missingProperty("users", "users", reader))
    }

    /**
     * The object is emitted as {"users": ...}, with the nested value written by the
     * BasicConnection adapter.
     */
    override fun toJson(writer: JsonWriter, value_: TeamGroupConnections?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("users")
        basicConnectionAdapter.toJson(writer, value_.users)
        writer.endObject()
    }
}
