/*
 * Reads and writes Lifetime as a JSON object with keys free, max, unit and used, using Moshi
 * adapters for each value type. fromJson records which keys appeared in a bit mask. When all four
 * appeared, it calls the Lifetime constructor directly. Otherwise it reflectively calls the
 * constructor that takes the mask, so absent fields get their declared defaults. toJson writes all
 * four keys in that fixed order.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION",
    "RedundantVisibilityModifier",
    "KotlinRedundantDiagnosticSuppress",
    "UNNECESSARY_NOT_NULL_ASSERTION",
    "Unused",
)
public class LifetimeJsonAdapter(moshi: Moshi) : JsonAdapter<Lifetime>() {
    /**
     * Key order here fixes the indexes selectName returns, and the when branches in fromJson rely
     * on those indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("free", "max", "unit", "used")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "free")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "unit")

    /**
     * Cached on first use so the reflective lookup runs once per adapter; Volatile makes the
     * stored reference visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<Lifetime>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Lifetime").append(')') }

    override fun fromJson(reader: JsonReader): Lifetime {
        var free: Long? = null
        var max: Long? = null
        var unit: String? = null
        var used: Long? = null
        // All bits start set, and each key read clears its own bit (free 1, max 2, unit 4, used
        // 8), so a key present with a JSON null still counts as supplied.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    free = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    max = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    unit = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    used = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Example: {"free":5,"unit":"GB"} leaves mask0 as 0xfffffffa, with bits 2 and 8 still set,
        // so max and used take their defaults in the else branch.
        return if (mask0 == 0xfffffff0.toInt()) {
            Lifetime(
                free = free,
                max = max,
                unit = unit,
                used = used
            )
        } else {
            val localConstructor = this.constructorRef ?:
                Lifetime::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                Long::class.javaObjectType, String::class.java,
                Long::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Set bits in the mask mark which parameters should use their defaults; the final null
            // fills the default-marker slot.
            localConstructor.newInstance(free, max, unit, used, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Lifetime?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("free")
        nullableLongAdapter.toJson(writer, value_.free)

        writer.name("max")
        nullableLongAdapter.toJson(writer, value_.max)

        writer.name("unit")
        nullableStringAdapter.toJson(writer, value_.unit)

        writer.name("used")
        nullableLongAdapter.toJson(writer, value_.used)

        writer.endObject()
    }
}
