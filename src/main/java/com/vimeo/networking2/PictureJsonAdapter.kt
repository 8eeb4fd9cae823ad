/*
 * Converts Picture objects to and from JSON objects with Moshi. fromJson matches each key against
 * options, decodes the value with a nullable Int or String delegate adapter and records in a
 * bitmask which keys were seen. When all five keys appear it calls the Picture constructor
 * directly; otherwise it passes the mask to a defaults constructor found by reflection and cached
 * in constructorRef. toJson writes the same five keys in a fixed order.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PictureJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Picture>() {
  /**
   * Key order here fixes the indexes that selectName returns, so reordering keys means renumbering
   * the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("height", "link", "link_with_play_button",
      "resourceKey", "width")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "height")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "link")

  @Volatile
  private var constructorRef: Constructor<Picture>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Picture").append(')')
  }

  override fun fromJson(reader: JsonReader): Picture? {
    var height: Int? = null
    var link: String? = null
    var linkWithPlayButton: String? = null
    var resourceKey: String? = null
    var width: Int? = null
    // All bits start set, and each key clears its own bit when read (height bit 0 through width
    // bit 4), even when its value is JSON null, so an explicit null is passed rather than the
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          height = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff - 0b1).toInt()
        }
        1 -> {
          link = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff - 0b10).toInt()
        }
        2 -> {
          linkWithPlayButton = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff - 0b100).toInt()
        }
        3 -> {
          resourceKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff - 0b1000).toInt()
        }
        4 -> {
          width = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff - 0b10000).toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with all five keys read, the mask is -1 with its low five bits cleared, 0xffffffe0;
    // with only height and width, it is 0xffffffee and the reflective path runs.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Picture(
          height = height,
          link = link,
          linkWithPlayButton = linkWithPlayButton,
          resourceKey = resourceKey,
          width = width
      )
    }

    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    var localConstructor: Constructor<Picture>? = constructorRef
    if (localConstructor == null) {
      // The parameter types must match Picture's defaults constructor, the five properties then an
      // int mask and the marker, or getDeclaredConstructor throws NoSuchMethodException.
      localConstructor = Picture::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructor
    }
    return localConstructor.newInstance(
        height,
        link,
        linkWithPlayButton,
        resourceKey,
        width,
        mask0,
        null
    )
  }

  /**
   * Every key is written even when its property is null.
   */
  override fun toJson(writer: JsonWriter, value_: Picture?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("height")
    nullableIntAdapter.toJson(writer, value_.height)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value_.link)
    writer.name("link_with_play_button")
    nullableStringAdapter.toJson(writer, value_.linkWithPlayButton)
    writer.name("resourceKey")
    nullableStringAdapter.toJson(writer, value_.resourceKey)
    writer.name("width")
    nullableIntAdapter.toJson(writer, value_.width)
    writer.endObject()
  }
}
