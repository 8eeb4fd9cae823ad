/*
 * Reads and writes SeasonInteractions as a JSON object with one "purchase" key, passing the nested
 * value to an adapter obtained from Moshi. fromJson records in a bit mask whether "purchase"
 * appeared. If it did, fromJson calls the constructor directly; if not, it uses a reflectively
 * found Kotlin default-argument constructor so the class's own default applies. That constructor
 * is looked up once and cached in constructorRef.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JsonAdapter for [SeasonInteractions]
 */
internal class SeasonInteractionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SeasonInteractions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("purchase")

    private val nullablePurchaseOnDemandInteractionAdapter:
            JsonAdapter<PurchaseOnDemandInteraction?> =
            moshi.adapter(PurchaseOnDemandInteraction::class.java, emptySet(), "purchase")

    /**
     * Volatile so a constructor cached by one thread is seen by later calls on other threads;
     * concurrent first calls may each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<SeasonInteractions>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SeasonInteractions").append(')')
    }

    override fun fromJson(reader: JsonReader): SeasonInteractions {
        var purchase: PurchaseOnDemandInteraction? = null
        // Every bit starts set, meaning "use default"; reading "purchase" clears bit 0, turning -1
        // into -2. An explicit JSON null still clears the bit, so null is passed rather than the
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    purchase = nullablePurchaseOnDemandInteractionAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // selectName returns -1 for any key not in options, so that name and its value
                    // are discarded.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == -2) {
            @Suppress("UNCHECKED_CAST") SeasonInteractions(
                purchase = purchase
            )
        } else {
            val localConstructor: Constructor<SeasonInteractions> =
                this.constructorRef ?:
                SeasonInteractions::class.java.getDeclaredConstructor(
                    PurchaseOnDemandInteraction::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker slot, and mask0 left at -1
            // makes the constructor use purchase's default.
            localConstructor.newInstance(
                purchase,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SeasonInteractions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("purchase")
        nullablePurchaseOnDemandInteractionAdapter.toJson(writer, value_.purchase)
        writer.endObject()
    }
}
