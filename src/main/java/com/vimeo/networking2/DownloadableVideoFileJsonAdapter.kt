/*
 * Converts DownloadableVideoFile objects to and from JSON objects with Moshi, mapping eleven
 * snake_case keys onto the class's properties. fromJson accepts the keys in any order and hands
 * each value to a nullable adapter for its type. For each key it sees, it clears one bit of a
 * mask. If every key was seen, it calls the primary constructor; otherwise it calls the class's
 * synthetic defaults constructor, which is found by reflection, cached, and passed the mask so
 * absent properties get their defaults. toJson writes all eleven keys in a fixed order through the
 * same delegate adapters.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class DownloadableVideoFileJsonAdapter(moshi: Moshi) : JsonAdapter<DownloadableVideoFile>() {
    /**
     * selectName returns positions in this list, so the when branches in fromJson depend on this
     * order. The keys quality, expires and type fill videoQuality, linkExpirationTime and rawType.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("public_name", "size", "size_short", "md5", "link",
            "width", "height", "quality", "expires", "fps", "type")

    /**
     * One instance serves every String property in both directions; the trailing name is the
     * property Moshi reports in its error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "publicName")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "size")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "width")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "linkExpirationTime")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "fps")

    @Volatile
    private var constructorRef: Constructor<DownloadableVideoFile>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DownloadableVideoFile)"

    override fun fromJson(reader: JsonReader): DownloadableVideoFile {
        var publicName: String? = null
        var size: Long? = null
        var sizeShort: String? = null
        var md5: String? = null
        var link: String? = null
        var width: Int? = null
        var height: Int? = null
        var videoQuality: String? = null
        var linkExpirationTime: Date? = null
        var fps: Double? = null
        var rawType: String? = null
        // Bits still set in mask0 mark properties absent from the JSON, which take their default values.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null still counts as present: the delegate returns null and the bit
            // is cleared, so the property becomes null rather than its default. A key repeated in
            // the object overwrites the earlier value.
            when (reader.selectName(this.options)) {
                0 -> {
                    publicName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    size = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    sizeShort = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    md5 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    height = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    videoQuality = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    linkExpirationTime = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    fps = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    rawType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2048 is -1 with its low eleven bits cleared, meaning every key was read. For example,
        // if only size is missing, bit 0x2 stays set and mask0 is -2046, so control falls through
        // to the synthetic constructor.
        if (mask0 == -2048) {
            return DownloadableVideoFile(
                    publicName = publicName,
                    size = size,
                    sizeShort = sizeShort,
                    md5 = md5,
                    link = link,
                    width = width,
                    height = height,
                    videoQuality = videoQuality,
                    linkExpirationTime = linkExpirationTime,
                    fps = fps,
                    rawType = rawType
            )
        }
        // Some properties were missing, so use the synthetic defaults constructor.
        val localConstructor: Constructor<DownloadableVideoFile> = this.constructorRef
                ?: DownloadableVideoFile::class.java.getDeclaredConstructor(String::class.java,
                        Long::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                        Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, Date::class.java,
                        Double::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Each set bit in mask0 makes the synthetic constructor ignore the matching argument and
        // use that property's default; the final null fills the marker parameter.
        return localConstructor.newInstance(publicName, size, sizeShort, md5, link, width, height, videoQuality,
                linkExpirationTime, fps, rawType, mask0, null)
    }

    /**
     * Calls name for every key in the same order as the options list and passes null property
     * values on to the delegates. A null object itself is rejected, so callers that need null
     * support wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DownloadableVideoFile?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("public_name")
        nullableStringAdapter.toJson(writer, value_.publicName)
        writer.name("size")
        nullableLongAdapter.toJson(writer, value_.size)
        writer.name("size_short")
        nullableStringAdapter.toJson(writer, value_.sizeShort)
        writer.name("md5")
        nullableStringAdapter.toJson(writer, value_.md5)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value_.link)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value_.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.name("quality")
        nullableStringAdapter.toJson(writer, value_.videoQuality)
        writer.name("expires")
        nullableDateAdapter.toJson(writer, value_.linkExpirationTime)
        writer.name("fps")
        nullableDoubleAdapter.toJson(writer, value_.fps)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.rawType)
        writer.endObject()
    }
}
