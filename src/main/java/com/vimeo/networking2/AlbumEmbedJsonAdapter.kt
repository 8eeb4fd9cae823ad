/*
 * Converts between JSON objects and AlbumEmbed values through Moshi, reading and writing only the
 * "html" key with a nullable String adapter. fromJson records in a bitmask whether that key
 * appeared, then builds the value with the primary constructor or with a reflectively found,
 * cached default-argument constructor.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AlbumEmbedJsonAdapter(moshi: Moshi) : JsonAdapter<AlbumEmbed>() {
  /**
   * The index selectName returns for "html" (0) must match the branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("html")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "html")

  @Volatile
  private var constructorRef: Constructor<AlbumEmbed>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AlbumEmbed").append(')') }

  @OptIn(ExperimentalStdlibApi::class)
  override fun fromJson(reader: JsonReader): AlbumEmbed {
    var html: String? = null
    // Every bit starts set; clearing bit 0 records that "html" was present, even when its value is
    // an explicit JSON null.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          html = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when bit 0 was cleared, so html came from JSON and no default is needed.
    if (mask0 == 0xfffffffe.toInt()) {
      return AlbumEmbed(
          html = html
      )
    }
    // Reached when "html" was absent: mask0 stays -1, so bit 0 is set and Kotlin's
    // default-argument constructor uses html's declared default rather than the passed null.
    val constructorRef = this.constructorRef
        ?: AlbumEmbed::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    return constructorRef.newInstance(
        html,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: AlbumEmbed?) {
    if (value_ == null) {
      // A null value cannot be written as an object here.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("html")
    nullableStringAdapter.toJson(writer, value_.html)
    writer.endObject()
  }
}
