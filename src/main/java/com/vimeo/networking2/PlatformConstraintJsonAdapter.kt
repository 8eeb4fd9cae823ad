/*
 * Reads and writes PlatformConstraint as a JSON object with the keys duration and size, using
 * nullable Int and Long delegate adapters. fromJson tracks in mask0 which keys appeared and builds
 * the object directly when both did, otherwise through a defaults constructor found by reflection
 * and cached in constructorRef. toJson writes both keys in order.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlatformConstraintJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlatformConstraint>() {
  private val options: JsonReader.Options = JsonReader.Options.of("duration", "size")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "duration")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "size")

  @Volatile
  private var constructorRef: Constructor<PlatformConstraint>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PlatformConstraint").append(')')
  }

  override fun fromJson(reader: JsonReader): PlatformConstraint? {
    var duration: Int? = null
    var size: Long? = null
    // Bit 0 is cleared by duration and bit 1 by size; a key present with a JSON null still clears
    // its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          duration = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff - 0b1).toInt()
        }
        1 -> {
          size = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff - 0b10).toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: the body {"size": 5} leaves bit 0 set, giving mask 0xfffffffd, so duration falls
    // back to its default of null through the reflective path.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PlatformConstraint(
          duration = duration,
          size = size
      )
    }

    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    var localConstructor: Constructor<PlatformConstraint>? = constructorRef
    if (localConstructor == null) {
      // After the two properties, the primitive int carries the mask and the last parameter is the
      // marker type; these must match PlatformConstraint's defaults constructor.
      localConstructor = PlatformConstraint::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Long::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructor
    }
    // The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        duration,
        size,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: PlatformConstraint?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("duration")
    nullableIntAdapter.toJson(writer, value_.duration)
    writer.name("size")
    nullableLongAdapter.toJson(writer, value_.size)
    writer.endObject()
  }
}
