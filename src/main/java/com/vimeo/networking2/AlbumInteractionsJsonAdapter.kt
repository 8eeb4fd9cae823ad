/*
 * Converts between JSON objects and AlbumInteractions, mapping three snake_case keys to
 * BasicInteraction properties through one shared nullable adapter. fromJson clears one bit per key
 * it finds; if all three were present it calls the plain constructor, otherwise it calls the
 * default-argument constructor, found by reflection once and cached, so absent keys take their
 * declared null defaults. toJson always writes all three names in a fixed order.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AlbumInteractionsJsonAdapter(moshi: Moshi) :
    JsonAdapter<AlbumInteractions>() {
  /**
   * Indexes 0, 1 and 2 returned by selectName match the when branches and the mask bits 1, 2 and
   * 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("add_logos", "add_videos",
      "add_to")

  /**
   * One adapter serves all three properties since they share a type.
   */
  private val nullableBasicInteractionAdapter: JsonAdapter<BasicInteraction?> =
      moshi.adapter(BasicInteraction::class.java, emptySet(), "addLogos")

  @Volatile
  private var constructorRef: Constructor<AlbumInteractions>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AlbumInteractions").append(')') }

  @OptIn(ExperimentalStdlibApi::class)
  override fun fromJson(reader: JsonReader): AlbumInteractions {
    var addLogos: BasicInteraction? = null
    var addVideos: BasicInteraction? = null
    var addTo: BasicInteraction? = null
    // Each bit starts set and is cleared when its key is read, even when the value is JSON null.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          addLogos = nullableBasicInteractionAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }

        1 -> {
          addVideos = nullableBasicInteractionAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }

        2 -> {
          addTo = nullableBasicInteractionAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when bits 0, 1 and 2 are all cleared, so every property came from JSON.
    if (mask0 == 0xfffffff8.toInt()) {
      return AlbumInteractions(
          addLogos = addLogos,
          addVideos = addVideos,
          addTo = addTo
      )
    }
    // Example: with only "add_to" present, mask0 is -1 and not 4, which is 0xfffffffb, so bits 0
    // and 1 stay set and addLogos and addVideos take their null defaults.
    val constructorRef = this.constructorRef
        ?: AlbumInteractions::class.java.getDeclaredConstructor(BasicInteraction::class.java,
        BasicInteraction::class.java, BasicInteraction::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    return constructorRef.newInstance(
        addLogos,
        addVideos,
        addTo,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: AlbumInteractions?) {
    if (value_ == null) {
      // A null value cannot be written as an object here.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Names are written even when the property is null; how null values appear depends on the
    // writer.
    writer.name("add_logos")
    nullableBasicInteractionAdapter.toJson(writer, value_.addLogos)
    writer.name("add_videos")
    nullableBasicInteractionAdapter.toJson(writer, value_.addVideos)
    writer.name("add_to")
    nullableBasicInteractionAdapter.toJson(writer, value_.addTo)
    writer.endObject()
  }
}
