/*
 * Converts a folder's JSON object to and from Folder, a class with sixteen nullable properties.
 * These include dates, strings, a Boolean, metadata, privacy, an access grant and a user. Each
 * property type has one adapter, obtained from Moshi at construction, and properties of the same
 * type share it. fromJson collects the values and builds a 16-bit mask of keys that were seen. A
 * full mask leads to a direct constructor call; anything less leads to a cached reflective
 * constructor that applies defaults. toJson emits all sixteen keys in the order of the options
 * list.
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

internal class FolderJsonAdapter(moshi: Moshi) : JsonAdapter<Folder>() {
    /**
     * The index of each name is both its `when` branch and its mask bit (index n clears 1 shl n),
     * so the list, the branches and the constructor arguments must stay in step. Some keys differ
     * from the property names: "modified_time" fills lastModifiedDate, "created_time" fills
     * createdDate and "slack_user_preferences" fills slackUserPreference.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("created_time", "last_user_action_event_date",
            "link", "metadata", "modified_time", "is_private_to_user", "access_grant", "name", "privacy",
            "resource_key", "slack_incoming_webhooks_id", "slack_integration_channel", "slack_language_preference",
            "slack_user_preferences", "uri", "user")

    /**
     * This one Date adapter serves createdDate, lastUserActionEventDate and lastModifiedDate.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "createdDate")
    /**
     * This String adapter serves seven properties, from link to uri.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "link")
    /**
     * The adapter is requested for the full parameterized type, so Moshi resolves it for Metadata
     * with FolderConnections and FolderInteractions as type arguments, not for the raw class.
     */
    private val nullableMetadataOfFolderConnectionsFolderInteractionsAdapter: JsonAdapter<Metadata<FolderConnections, FolderInteractions>?> =
            moshi.adapter(Types.newParameterizedType(
                    Metadata::class.java, FolderConnections::class.java, FolderInteractions::class.java
            ), emptySet(), "metadata")

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null can be read as null instead of
     * failing as a primitive would.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "isPrivateToUser")

    private val nullableAccessGrantAdapter: JsonAdapter<AccessGrant?> = moshi.adapter(AccessGrant::class.java,
            emptySet(), "accessGrant")

    private val nullableFolderPrivacyAdapter: JsonAdapter<FolderPrivacy?> = moshi.adapter(FolderPrivacy::class.java,
            emptySet(), "privacy")

    private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(), "user")

    // Cached synthetic defaults constructor, used when some properties are absent from the JSON.
    @Volatile
    private var constructorRef: Constructor<Folder>? = null

    /**
     * The capacity of 28 is the exact length of "GeneratedJsonAdapter(Folder)": 21 + 6 + 1.
     */
    override fun toString(): String = buildString(28) { append("GeneratedJsonAdapter(").append("Folder").append(')') }

    override fun fromJson(reader: JsonReader): Folder {
        var createdDate: Date? = null
        var lastUserActionEventDate: Date? = null
        var link: String? = null
        var metadata: Metadata<FolderConnections, FolderInteractions>? = null
        var lastModifiedDate: Date? = null
        var isPrivateToUser: Boolean? = null
        var accessGrant: AccessGrant? = null
        var name: String? = null
        var privacy: FolderPrivacy? = null
        var resourceKey: String? = null
        var slackIncomingWebhooksId: String? = null
        var slackIntegrationChannel: String? = null
        var slackLanguagePreference: String? = null
        var slackUserPreference: String? = null
        var uri: String? = null
        var user: User? = null
        // Every bit starts set; each key that is read clears its own bit, and bits above 15 are
        // never touched.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null still clears the bit, so the property is set to null rather than
                    // its default. Duplicate keys keep the last value.
                    createdDate = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1u.inv()).toInt()
                }
                1 -> {
                    lastUserActionEventDate = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2u.inv()).toInt()
                }
                2 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4u.inv()).toInt()
                }
                3 -> {
                    metadata = nullableMetadataOfFolderConnectionsFolderInteractionsAdapter.fromJson(reader)
                    mask0 = mask0 and (0x8u.inv()).toInt()
                }
                4 -> {
                    lastModifiedDate = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and (0x10u.inv()).toInt()
                }
                5 -> {
                    // This branch reads JSON true, false or null through the boxed adapter.
                    isPrivateToUser = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (0x20u.inv()).toInt()
                }
                6 -> {
                    accessGrant = nullableAccessGrantAdapter.fromJson(reader)
                    mask0 = mask0 and (0x40u.inv()).toInt()
                }
                7 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x80u.inv()).toInt()
                }
                8 -> {
                    privacy = nullableFolderPrivacyAdapter.fromJson(reader)
                    mask0 = mask0 and (0x100u.inv()).toInt()
                }
                9 -> {
                    resourceKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x200u.inv()).toInt()
                }
                10 -> {
                    slackIncomingWebhooksId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x400u.inv()).toInt()
                }
                11 -> {
                    slackIntegrationChannel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x800u.inv()).toInt()
                }
                12 -> {
                    slackLanguagePreference = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1000u.inv()).toInt()
                }
                13 -> {
                    slackUserPreference = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2000u.inv()).toInt()
                }
                14 -> {
                    uri = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4000u.inv()).toInt()
                }
                15 -> {
                    user = nullableUserAdapter.fromJson(reader)
                    mask0 = mask0 and (0x8000u.inv()).toInt()
                }
                -1 -> {
                    // Names not in options are consumed with their values, so new server fields
                    // are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffff0000 has the low sixteen bits clear, so a match means all sixteen keys appeared.
        // For example, JSON holding only "name" and "uri" leaves mask0 = -1 & ~0x80 & ~0x4000 =
        // 0xFFFFBF7F, so the reflective path is used.
        return if (mask0 == (0xffff0000u.toInt())) {
            Folder(createdDate, lastUserActionEventDate, link, metadata, lastModifiedDate, isPrivateToUser,
                    accessGrant, name, privacy, resourceKey, slackIncomingWebhooksId, slackIntegrationChannel,
                    slackLanguagePreference, slackUserPreference, uri, user)
        } else {
            // The parameter list must mirror the Folder constructor exactly. Metadata appears as a
            // raw class because generics are erased at runtime, the Boolean is the boxed type to
            // match the nullable parameter, and an Int mask and a marker come last. The lookup
            // happens once and is cached in the volatile field.
            val localConstructor: Constructor<Folder> = this.constructorRef
                ?: Folder::class.java.getDeclaredConstructor(Date::class.java, Date::class.java, String::class.java,
                        Metadata::class.java, Date::class.java, Boolean::class.javaObjectType, AccessGrant::class.java,
                        String::class.java, FolderPrivacy::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java, User::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            // The arguments follow the same order as the looked-up parameters. Each bit still set
            // in mask0 makes the constructor use that property's default in place of the passed
            // value; null fills the marker slot.
            localConstructor.newInstance(createdDate, lastUserActionEventDate, link, metadata, lastModifiedDate,
                    isPrivateToUser, accessGrant, name, privacy, resourceKey, slackIncomingWebhooksId,
                    slackIntegrationChannel, slackLanguagePreference, slackUserPreference, uri, user, mask0, null)
        }
    }

    /**
     * A null Folder is rejected; wrap the adapter with nullSafe() to accept it.
     */
    override fun toJson(writer: JsonWriter, value_: Folder?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All sixteen names are written even for null values. Whether a null entry actually
        // appears in the output depends on the writer's null-serialization setting.
        writer.beginObject()
        writer.name("created_time")
        nullableDateAdapter.toJson(writer, value_.createdDate)

        writer.name("last_user_action_event_date")
        nullableDateAdapter.toJson(writer, value_.lastUserActionEventDate)

        writer.name("link")
        nullableStringAdapter.toJson(writer, value_.link)

        writer.name("metadata")
        nullableMetadataOfFolderConnectionsFolderInteractionsAdapter.toJson(writer, value_.metadata)

        writer.name("modified_time")
        nullableDateAdapter.toJson(writer, value_.lastModifiedDate)

        writer.name("is_private_to_user")
        nullableBooleanAdapter.toJson(writer, value_.isPrivateToUser)

        writer.name("access_grant")
        nullableAccessGrantAdapter.toJson(writer, value_.accessGrant)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)

        writer.name("privacy")
        nullableFolderPrivacyAdapter.toJson(writer, value_.privacy)

        writer.name("resource_key")
        nullableStringAdapter.toJson(writer, value_.resourceKey)

        writer.name("slack_incoming_webhooks_id")
        nullableStringAdapter.toJson(writer, value_.slackIncomingWebhooksId)

        writer.name("slack_integration_channel")
        nullableStringAdapter.toJson(writer, value_.slackIntegrationChannel)

        writer.name("slack_language_preference")
        nullableStringAdapter.toJson(writer, value_.slackLanguagePreference)

        // The key is plural although the property is singular; it must match the
        // "slack_user_preferences" entry in options so the value reads back into the same
        // property.
        writer.name("slack_user_preferences")
        nullableStringAdapter.toJson(writer, value_.slackUserPreference)

        writer.name("uri")
        nullableStringAdapter.toJson(writer, value_.uri)

        writer.name("user")
        nullableUserAdapter.toJson(writer, value_.user)
        writer.endObject()
    }
}
