/*
 * Converts ChannelInteractions to and from JSON with Moshi for the keys add_moderators, add_to,
 * follow and moderate_videos. One BasicInteraction adapter serves three of the keys, and a
 * ChannelFollowInteraction adapter from Moshi handles the nested follow object. fromJson records
 * the keys it sees in a bitmask. It builds the object directly when all four keys appeared, or
 * otherwise through a cached defaults-handling constructor, where absent properties get their null
 * defaults. toJson writes the four keys in a fixed order.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ChannelInteractionsJsonAdapter(moshi: Moshi) : JsonAdapter<ChannelInteractions>() {
    /**
     * selectName returns indices 0 to 3 in this order, and these must match the branches of the
     * when in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("add_moderators", "add_to", "follow", "moderate_videos")


    private val nullableBasicInteractionAdapter: JsonAdapter<BasicInteraction?> =
        moshi.adapter(BasicInteraction::class.java, emptySet(), "addModerators")


    private val nullableChannelFollowInteractionAdapter: JsonAdapter<ChannelFollowInteraction?> =
        moshi.adapter(ChannelFollowInteraction::class.java, emptySet(), "follow")

    /**
     * Filled by the first read that lacks a key and reused after that; a race between threads at
     * worst looks the constructor up twice.
     */
    @Volatile
    private var constructorRef: Constructor<ChannelInteractions>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ChannelInteractions").append(')')
    }

    override fun fromJson(reader: JsonReader): ChannelInteractions {
        var addModerators: BasicInteraction? = null
        var addTo: BasicInteraction? = null
        var follow: ChannelFollowInteraction? = null
        var moderateVideos: BasicInteraction? = null
        // Bits 0 to 3 stand for the four keys in options order, and each bit is cleared once its
        // key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched key and its entire value are skipped, so unexpected fields do
                    // not cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null clears the bit just as a real object does. A key that
                    // appears twice keeps the later value.
                    addModerators = nullableBasicInteractionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    addTo = nullableBasicInteractionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    follow = nullableChannelFollowInteractionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    moderateVideos = nullableBasicInteractionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means all four low bits were cleared. For example, JSON holding only follow
        // gives -1 & ~4 = 0xfffffffb, which takes the else branch and leaves the other three
        // properties null by default.
        return if (mask0 == 0xfffffff0.toInt()) {
            ChannelInteractions(
                addModerators = addModerators,
                addTo = addTo,
                follow = follow,
                moderateVideos = moderateVideos
            )
        } else {
            // The parameter types follow the primary constructor's order, followed by the Int mask
            // and the marker class. If they do not match, getDeclaredConstructor throws
            // NoSuchMethodException.
            val localConstructor: Constructor<ChannelInteractions> =
                this.constructorRef ?: ChannelInteractions::class.java.getDeclaredConstructor(
                    BasicInteraction::class.java,
                    BasicInteraction::class.java,
                    ChannelFollowInteraction::class.java,
                    BasicInteraction::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The mask tells Kotlin which parameters to replace with their defaults: a set bit
            // means the key was absent.
            localConstructor.newInstance(
                /* addModerators = */ addModerators,
                /* addTo = */ addTo,
                /* follow = */ follow,
                /* moderateVideos = */ moderateVideos,
                /* mask0 = */ mask0,
                /* DefaultConstructorMarker = */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ChannelInteractions?) {
        // Rejecting null here leaves null handling to a nullSafe() wrapper around this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The four keys are always written in this order, with null values passed to the nested
        // adapters unchanged.
        writer.beginObject()
        writer.name("add_moderators")
        nullableBasicInteractionAdapter.toJson(writer, value_.addModerators)
        writer.name("add_to")
        nullableBasicInteractionAdapter.toJson(writer, value_.addTo)
        writer.name("follow")
        nullableChannelFollowInteractionAdapter.toJson(writer, value_.follow)
        writer.name("moderate_videos")
        nullableBasicInteractionAdapter.toJson(writer, value_.moderateVideos)
        writer.endObject()
    }
}
