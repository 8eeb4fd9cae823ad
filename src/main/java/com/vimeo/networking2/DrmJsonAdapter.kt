/*
 * Converts Drm objects to and from JSON objects whose single key, widevine, holds a DashVideoFile,
 * delegating that value to Moshi's DashVideoFile adapter. fromJson uses a one-bit mask to track
 * whether the key appeared. If it did, fromJson calls the primary constructor; otherwise it calls
 * the reflected synthetic defaults constructor cached in constructorRef.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DrmJsonAdapter(moshi: Moshi) : JsonAdapter<Drm>() {
    private val options: JsonReader.Options = JsonReader.Options.of("widevine")

    private val nullableDashVideoFileAdapter: JsonAdapter<DashVideoFile?> =
        moshi.adapter(DashVideoFile::class.java, emptySet(), "widevine")

    @Volatile
    private var constructorRef: Constructor<Drm>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Drm)"

    /**
     * Unknown keys are skipped. A widevine key holding JSON null yields Drm(null) rather than the
     * default value.
     */
    override fun fromJson(reader: JsonReader): Drm {
        var widevine: DashVideoFile? = null
        // A bit still set in mask0 marks a property absent from the JSON, which takes its default value.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    widevine = nullableDashVideoFileAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0x1 cleared, meaning widevine was read. An empty object leaves mask0
        // at -1 and takes the defaults path below.
        if (mask0 == -2) {
            return Drm(widevine)
        }
        // The property was missing, so use the synthetic defaults constructor.
        val localConstructor: Constructor<Drm> = this.constructorRef
            ?: Drm::class.java.getDeclaredConstructor(DashVideoFile::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // mask0 of -1 tells the synthetic constructor to ignore the null widevine argument and
        // apply the declared default.
        return localConstructor.newInstance(widevine, mask0, null)
    }

    /**
     * Always emits the widevine key, even when its value is null; a null Drm is rejected with
     * NullPointerException.
     */
    override fun toJson(writer: JsonWriter, value_: Drm?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("widevine")
        nullableDashVideoFileAdapter.toJson(writer, value_.widevine)
        writer.endObject()
    }
}
