/*
 * Converts a VideoInteractions object to and from a JSON object with eleven known keys, passing
 * each value to a Moshi adapter for its interaction type. fromJson reads the keys in any order,
 * stores each value in a local and clears one bit of mask0 for each key it sees; unknown keys are
 * skipped. If every key was seen, it calls the primary constructor. Otherwise it calls the cached
 * default-arguments constructor, so missing keys take the class defaults. toJson writes all eleven
 * keys in a fixed order.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class VideoInteractionsJsonAdapter(moshi: Moshi) : JsonAdapter<VideoInteractions>() {

    @Volatile
    private var constructorRef: Constructor<VideoInteractions>? = null
    /**
     * The position of each key fixes the index that selectName returns. That index must match the
     * when branch and the mask bit below, so adding or reordering a key means changing all three
     * together. The JSON names subscribe and watchlater map to the subscription and watchLater
     * properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "album",
        "buy",
        "channel",
        "delete",
        "edit",
        "invite",
        "like",
        "rent",
        "report",
        "subscribe",
        "watchlater"
    )

    /**
     * One adapter serves all six BasicInteraction keys: album, channel, delete, edit, invite and
     * report.
     */
    private val nullableBasicInteractionAdapter: JsonAdapter<BasicInteraction?> =
            moshi.adapter(BasicInteraction::class.java, emptySet(), "album")

    private val nullableBuyInteractionAdapter: JsonAdapter<BuyInteraction?> =
            moshi.adapter(BuyInteraction::class.java, emptySet(), "buy")

    private val nullableLikeInteractionAdapter: JsonAdapter<LikeInteraction?> =
            moshi.adapter(LikeInteraction::class.java, emptySet(), "like")

    private val nullableRentInteractionAdapter: JsonAdapter<RentInteraction?> =
            moshi.adapter(RentInteraction::class.java, emptySet(), "rent")

    private val nullableSubscriptionInteractionAdapter:
            JsonAdapter<SubscriptionInteraction?> =
            moshi.adapter(SubscriptionInteraction::class.java, emptySet(), "subscription")

    private val nullableWatchLaterInteractionAdapter:
            JsonAdapter<WatchLaterInteraction?> =
            moshi.adapter(WatchLaterInteraction::class.java, emptySet(), "watchLater")

    /**
     * Capacity 39 is the exact length of GeneratedJsonAdapter(VideoInteractions): 21 + 17 + 1
     * characters.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("VideoInteractions").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoInteractions {
        // Every local starts as null, so a key absent from the JSON leaves its local null. The
        // mask, not the null, decides whether the class default is used.
        var album: BasicInteraction? = null
        var buy: BuyInteraction? = null
        var channel: BasicInteraction? = null
        var delete: BasicInteraction? = null
        var edit: BasicInteraction? = null
        var invite: BasicInteraction? = null
        var like: LikeInteraction? = null
        var rent: RentInteraction? = null
        var report: BasicInteraction? = null
        var subscription: SubscriptionInteraction? = null
        var watchLater: WatchLaterInteraction? = null
        // All bits start set, and bit n is cleared when the key at options index n is read. A key
        // present with an explicit JSON null still clears its bit, so that property becomes null
        // rather than its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options, so its name and value are skipped. A
            // repeated key overwrites the earlier value and clears a bit that is already clear.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    album = nullableBasicInteractionAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    buy = nullableBuyInteractionAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    channel = nullableBasicInteractionAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    delete = nullableBasicInteractionAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    edit = nullableBasicInteractionAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    invite = nullableBasicInteractionAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    like = nullableLikeInteractionAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    rent = nullableRentInteractionAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    report = nullableBasicInteractionAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    subscription = nullableSubscriptionInteractionAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    watchLater = nullableWatchLaterInteractionAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000400.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffff800 has its low eleven bits clear. That happens only when all eleven keys were
        // read, so every constructor argument is known.
        if (mask0 == 0xfffff800.toInt()) {
            return VideoInteractions(
                album = album,
                buy = buy,
                channel = channel,
                delete = delete,
                edit = edit,
                invite = invite,
                like = like,
                rent = rent,
                report = report,
                subscription = subscription,
                watchLater = watchLater
            )
        } else {
            // At least one key was missing. Example: JSON holding only album and like clears bits
            // 0 and 6, giving mask0 = 0xffffffbe. The bits still set tell the constructor which
            // parameters to fill with defaults. The class list must match the VideoInteractions
            // parameters in order, followed by the Int mask and the marker type, or
            // getDeclaredConstructor throws.
            val localConstructor: Constructor<VideoInteractions> = this.constructorRef ?:
                    VideoInteractions::class.java.getDeclaredConstructor(
                        BasicInteraction::class.java,
                        BuyInteraction::class.java,
                        BasicInteraction::class.java,
                        BasicInteraction::class.java,
                        BasicInteraction::class.java,
                        BasicInteraction::class.java,
                        LikeInteraction::class.java,
                        RentInteraction::class.java,
                        BasicInteraction::class.java,
                        SubscriptionInteraction::class.java,
                        WatchLaterInteraction::class.java,
                        Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).apply {
                                this@VideoInteractionsJsonAdapter.constructorRef = this
                            }
            // The final null fills the marker parameter, which only tells this constructor apart
            // from the others.
            return localConstructor.newInstance(
                album,
                buy,
                channel,
                delete,
                edit,
                invite,
                like,
                rent,
                report,
                subscription,
                watchLater,
                mask0,
                null
            )
        }
    }

    /**
     * A null object throws instead of being written as JSON null; a nullSafe() wrapper handles
     * nulls before this point. Every key is written, null properties included, so the output
     * follows the order below rather than the input's.
     */
    override fun toJson(writer: JsonWriter, value: VideoInteractions?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("album")
        nullableBasicInteractionAdapter.toJson(writer, value.album)
        writer.name("buy")
        nullableBuyInteractionAdapter.toJson(writer, value.buy)
        writer.name("channel")
        nullableBasicInteractionAdapter.toJson(writer, value.channel)
        writer.name("delete")
        nullableBasicInteractionAdapter.toJson(writer, value.delete)
        writer.name("edit")
        nullableBasicInteractionAdapter.toJson(writer, value.edit)
        writer.name("invite")
        nullableBasicInteractionAdapter.toJson(writer, value.invite)
        writer.name("like")
        nullableLikeInteractionAdapter.toJson(writer, value.like)
        writer.name("rent")
        nullableRentInteractionAdapter.toJson(writer, value.rent)
        writer.name("report")
        nullableBasicInteractionAdapter.toJson(writer, value.report)
        writer.name("subscribe")
        nullableSubscriptionInteractionAdapter.toJson(writer, value.subscription)
        writer.name("watchlater")
        nullableWatchLaterInteractionAdapter.toJson(writer, value.watchLater)
        writer.endObject()
    }
}
