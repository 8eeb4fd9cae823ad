/*
 * Reads and writes TeamGroup JSON through Moshi, reusing one adapter per value type: one String
 * adapter serves three fields and one Date adapter serves two. fromJson collects the six optional
 * values and records in the int mask0 which keys appeared. If every key was present, it calls the
 * public constructor directly. Otherwise it calls the Kotlin defaults constructor by reflection
 * and passes the mask so absent properties take their declared defaults. toJson writes all six
 * keys in a fixed order.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * ```
 * data class TeamGroup(
 *     @Json(name = "uri") val uri: String? = null,
 *     @Json(name = "owner_id") val ownerId: String? = null,
 *     @Json(name = "name") val name: String? = null,
 *     @Json(name = "created_on") val createdOn: Date? = null,
 *     @Json(name = "modified_on") val modifiedOn: Date? = null,
 *     @Json(name = "metadata") val metadata: MetadataConnections<TeamGroupConnections>? =
 *         null
 * )
 *```
 * */
public class TeamGroupJsonAdapter(moshi: Moshi) : JsonAdapter<TeamGroup>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uri", "owner_id", "name", "created_on",
        "modified_on", "metadata")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "uri")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
        "createdOn")

    /**
     * The generic type is built at runtime so the metadata value is read as MetadataConnections
     * parameterized by TeamGroupConnections, not as a raw type.
     */
    private val nullableMetadataConnectionsOfTeamGroupConnectionsAdapter:
        JsonAdapter<MetadataConnections<TeamGroupConnections>?> =
            moshi.adapter(Types.newParameterizedType(MetadataConnections::class.java,
        TeamGroupConnections::class.java), emptySet(), "metadata")

    @Volatile
    private var constructorRef: Constructor<TeamGroup>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"TeamGroup"})"

    override fun fromJson(reader: JsonReader): TeamGroup {
        var uri: String? = null
        var ownerId: String? = null
        var name: String? = null
        var createdOn: Date? = null
        var modifiedOn: Date? = null
        var metadata: MetadataConnections<TeamGroupConnections>? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    uri = nullableStringAdapter.fromJson(reader)
                    // Each key clears its own low bit, from bit 0 for uri to bit 5 for metadata.
                    // An explicit JSON null still clears the bit, so the null is passed on instead
                    // of the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    ownerId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    createdOn = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    modifiedOn = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    metadata = nullableMetadataConnectionsOfTeamGroupConnectionsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with bits 0 to 5 cleared, which happens only when all six keys were
        // read. In that case no default is needed. For example, a JSON object missing only "name"
        // leaves bit 2 set, so mask0 is 0xffffffc4 and reading falls through to the reflective
        // path.
        if (mask0 == 0xffffffc0.toInt()) {
            return TeamGroup(
                uri = uri,
                ownerId = ownerId,
                name = name,
                createdOn = createdOn,
                modifiedOn = modifiedOn,
                metadata = metadata
            )
        }
        // Some properties were absent, so the synthetic defaults constructor fills them in.
        val localConstructor: Constructor<TeamGroup> = this.constructorRef
            ?: TeamGroup::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Date::class.java, Date::class.java, MetadataConnections::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The arguments follow the six properties in declaration order, then the mask, then null
        // for the constructor-marker parameter. In the Kotlin defaults constructor, each set low
        // bit makes the matching parameter use its default, so the placeholder values of absent
        // properties are ignored.
        return localConstructor.newInstance(
            uri,
            ownerId,
            name,
            createdOn,
            modifiedOn,
            metadata,
            mask0,
            null
        )
    }

    /**
     * Null properties are handed to the nullable adapters, so whether they appear as JSON nulls
     * depends on the writer's null-serialization setting.
     */
    override fun toJson(writer: JsonWriter, value_: TeamGroup?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uri")
        nullableStringAdapter.toJson(writer, value_.uri)
        writer.name("owner_id")
        nullableStringAdapter.toJson(writer, value_.ownerId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("created_on")
        nullableDateAdapter.toJson(writer, value_.createdOn)
        writer.name("modified_on")
        nullableDateAdapter.toJson(writer, value_.modifiedOn)
        writer.name("metadata")
        nullableMetadataConnectionsOfTeamGroupConnectionsAdapter.toJson(writer, value_.metadata)
        writer.endObject()
    }
}
