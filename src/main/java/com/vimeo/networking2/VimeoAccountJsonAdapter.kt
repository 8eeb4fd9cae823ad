/*
 * Converts VimeoAccount objects to and from JSON with Moshi. access_token is required and must not
 * be null, while the other five keys are optional. Reading matches keys by index in a fixed name
 * table and tracks the optional keys that appeared in a bitmask. The object is built directly when
 * all of them appeared, or otherwise through the Kotlin defaults constructor, which is found by
 * reflection once and cached. A missing or null access token makes reading fail, and writing
 * always emits all six keys in table order.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

public class VimeoAccountJsonAdapter(moshi: Moshi) : JsonAdapter<VimeoAccount>() {
    /**
     * selectName returns a key's index in this list, and fromJson's branches and mask bits follow
     * it: access_token is 0 and token_type is 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("access_token",
            "expires_on", "refresh_token", "scope", "user", "token_type")

    /**
     * It is typed non-null, so a null result is treated as an error rather than stored.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "accessToken")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
            emptySet(), "expiresOn")

    /**
     * Shared by refreshToken, scope and tokenType.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "refreshToken")

    private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java,
            emptySet(), "user")

    /**
     * It is set on the first read that lacks an optional key. Volatile publishes it to other
     * threads, and threads racing on the first lookup store equivalent constructors.
     */
    @Volatile
    private var constructorRef: Constructor<VimeoAccount>? = null

    /**
     * 34 is the exact length of the built text.
     */
    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("VimeoAccount").append(')')
    }

    public override fun fromJson(reader: JsonReader): VimeoAccount {
        var accessToken: String? = null
        var expiresOn: Date? = null
        var refreshToken: String? = null
        var scope: String? = null
        var user: User? = null
        var tokenType: String? = null
        // Each cleared bit marks an optional property that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null for access_token fails here at once, while an absent key fails only
                // after the loop. A repeated key overwrites the earlier value.
                0 -> accessToken = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("accessToken", "access_token", reader)
                1 -> {
                    // Explicit null still clears the bit, so the property becomes null instead of
                    // its default.
                    expiresOn = this.nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    refreshToken = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    scope = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    user = this.nullableUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    tokenType = this.nullableStringAdapter.fromJson(reader)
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
        // Bit 0 is never cleared because accessToken has no default, so 0xffffffc1 means bits 1 to
        // 5, all the optional keys, were seen.
        if (mask0 == 0xffffffc1.toInt()) {
            // All optional properties were present, so no default values are needed.
            return VimeoAccount(
                accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token",
                        reader),
                expiresOn = expiresOn,
                refreshToken = refreshToken,
                scope = scope,
                user = user,
                tokenType = tokenType
            )
        }
        // Missing properties get their defaults through the synthetic defaults constructor.
        val localConstructor: Constructor<VimeoAccount> = this.constructorRef
                ?: VimeoAccount::class.java.getDeclaredConstructor(
                    String::class.java,
                    Date::class.java,
                    String::class.java,
                    String::class.java,
                    User::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // The access token is checked on this path too, because a missing required key must fail
        // before any defaults are applied. For example, JSON holding only access_token and scope
        // gives mask0 0xfffffff7, so expiresOn, refreshToken, user and tokenType take their
        // defaults, and null fills the marker slot.
        return localConstructor.newInstance(
            accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
            expiresOn,
            refreshToken,
            scope,
            user,
            tokenType,
            mask0,
            null
        )
    }

    /**
     * Keys are written in options order even when the value is null. A null entry is kept or
     * dropped according to the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: VimeoAccount?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("access_token")
        this.stringAdapter.toJson(writer, value_.accessToken)
        writer.name("expires_on")
        this.nullableDateAdapter.toJson(writer, value_.expiresOn)
        writer.name("refresh_token")
        this.nullableStringAdapter.toJson(writer, value_.refreshToken)
        writer.name("scope")
        this.nullableStringAdapter.toJson(writer, value_.scope)
        writer.name("user")
        this.nullableUserAdapter.toJson(writer, value_.user)
        writer.name("token_type")
        this.nullableStringAdapter.toJson(writer, value_.tokenType)
        writer.endObject()
    }
}
