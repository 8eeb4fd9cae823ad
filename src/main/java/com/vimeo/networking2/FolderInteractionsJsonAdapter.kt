/*
 * Converts the JSON object that lists folder actions to and from FolderInteractions, with six
 * nullable properties. BasicInteraction values go through one shared adapter and
 * AddSubfolderInteraction values through a second. fromJson reads keys in any order, keeps each
 * value and records in a bit mask which properties appeared. That mask decides whether the plain
 * constructor can be called or whether a reflective constructor must fill the missing properties
 * with their defaults. toJson writes the six keys back in one fixed order.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FolderInteractionsJsonAdapter(moshi: Moshi) : JsonAdapter<FolderInteractions>() {
    /**
     * The position of each name is the index selectName returns, so it picks the `when` branch and
     * the mask bit (index n clears bit 1 shl n). Reordering these names without changing both
     * would send values to the wrong properties. "edit" feeds addRemoveVideos.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("edit", "add_subfolder",
            "delete", "delete_video", "edit_settings", "invite")

    /**
     * This one adapter reads and writes all five BasicInteraction properties. The name argument is
     * only a label Moshi uses if the lookup fails.
     */
    private val nullableBasicInteractionAdapter: JsonAdapter<BasicInteraction?> =
            moshi.adapter(BasicInteraction::class.java, emptySet(), "addRemoveVideos")

    private val nullableAddSubfolderInteractionAdapter: JsonAdapter<AddSubfolderInteraction?> =
            moshi.adapter(AddSubfolderInteraction::class.java, emptySet(), "addSubfolder")

    // Cached synthetic defaults constructor, used when some properties are absent from the JSON.
    @Volatile
    private var constructorRef: Constructor<FolderInteractions>? = null

    /**
     * The capacity of 40 is exactly the length of "GeneratedJsonAdapter(FolderInteractions)": 21 +
     * 18 + 1.
     */
    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("FolderInteractions").append(')') }

    override fun fromJson(reader: JsonReader): FolderInteractions {
        var addRemoveVideos: BasicInteraction? = null
        var addSubfolder: AddSubfolderInteraction? = null
        var delete: BasicInteraction? = null
        var deleteVideo: BasicInteraction? = null
        var editSettings: BasicInteraction? = null
        var invite: BasicInteraction? = null
        // With every bit set at the start, the bits still set at the end mark properties whose key
        // never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still clears the bit, so the property becomes null
                    // rather than its default. A repeated key overwrites the earlier value.
                    addRemoveVideos = nullableBasicInteractionAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1u.inv()).toInt()
                }
                1 -> {
                    addSubfolder = nullableAddSubfolderInteractionAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2u.inv()).toInt()
                }
                2 -> {
                    delete = nullableBasicInteractionAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4u.inv()).toInt()
                }
                3 -> {
                    deleteVideo = nullableBasicInteractionAdapter.fromJson(reader)
                    mask0 = mask0 and (0x8u.inv()).toInt()
                }
                4 -> {
                    editSettings = nullableBasicInteractionAdapter.fromJson(reader)
                    mask0 = mask0 and (0x10u.inv()).toInt()
                }
                5 -> {
                    invite = nullableBasicInteractionAdapter.fromJson(reader)
                    mask0 = mask0 and (0x20u.inv()).toInt()
                }
                -1 -> {
                    // Unknown names are skipped together with their values, so extra fields in the
                    // payload do not cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // ~0x3f has only the low six bits clear, so equality means all six keys were seen. For
        // example, with only "edit" and "invite", mask0 = -1 & ~0x1 & ~0x20, which is not equal,
        // so the defaults path runs.
        return if (mask0 == (0x3f.inv()).toInt()) {
            FolderInteractions(addRemoveVideos, addSubfolder, delete, deleteVideo, editSettings, invite)
        } else {
            // This constructor takes the six properties, an Int mask and a marker. Kotlin's
            // default-argument constructor swaps in the default for each set bit. It is looked up
            // once and cached; if two threads race on the first call, both store an equivalent
            // constructor.
            val localConstructor: Constructor<FolderInteractions> = this.constructorRef
                ?: FolderInteractions::class.java.getDeclaredConstructor(BasicInteraction::class.java,
                        AddSubfolderInteraction::class.java, BasicInteraction::class.java,
                        BasicInteraction::class.java, BasicInteraction::class.java, BasicInteraction::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            localConstructor.newInstance(addRemoveVideos, addSubfolder, delete, deleteVideo, editSettings, invite,
                    mask0, null)
        }
    }

    /**
     * Nullable values must be handled by wrapping this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: FolderInteractions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The names match the options, so a document written here and read back with all six keys
        // present takes the direct constructor path. A writer that drops null values also drops
        // their names, and reading that output back takes the defaults path.
        writer.beginObject()
        writer.name("edit")
        nullableBasicInteractionAdapter.toJson(writer, value_.addRemoveVideos)

        writer.name("add_subfolder")
        nullableAddSubfolderInteractionAdapter.toJson(writer, value_.addSubfolder)

        writer.name("delete")
        nullableBasicInteractionAdapter.toJson(writer, value_.delete)

        writer.name("delete_video")
        nullableBasicInteractionAdapter.toJson(writer, value_.deleteVideo)

        writer.name("edit_settings")
        nullableBasicInteractionAdapter.toJson(writer, value_.editSettings)

        writer.name("invite")
        nullableBasicInteractionAdapter.toJson(writer, value_.invite)
        writer.endObject()
    }
}
