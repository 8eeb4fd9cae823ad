/*
 * Converts Notification objects to and from JSON objects with Moshi, handing each field to a
 * nested adapter that is fetched once from the Moshi instance at construction. fromJson reads keys
 * in any order and records in a bitmask which of the nine appeared. When all nine appeared it
 * calls the Notification constructor directly; otherwise it reflectively calls the synthetic
 * defaults constructor, so Kotlin default values fill the absent fields. toJson writes all nine
 * keys in a fixed order, passing null values on to the nested adapters. The reflected constructor
 * is cached in a field shared by every call.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date
import kotlin.collections.emptySet

public class NotificationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Notification>() {
  /**
   * Each key's index here must match its branch number in fromJson, so reordering this list breaks
   * the mapping. Two JSON names differ from the property names: "clip" feeds video and "type"
   * feeds rawType.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("clip", "comment",
      "created_time", "credit", "new", "seen", "type", "uri", "user")

  private val nullableVideoAdapter: JsonAdapter<Video?> = moshi.adapter(Video::class.java,
      emptySet(), "video")

  private val nullableCommentAdapter: JsonAdapter<Comment?> =
      moshi.adapter(Comment::class.java, emptySet(), "comment")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
      emptySet(), "createdTime")

  private val nullableCreditAdapter: JsonAdapter<Credit?> =
      moshi.adapter(Credit::class.java, emptySet(), "credit")

  /**
   * One adapter serves both "new" and "seen".
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "new")

  /**
   * One adapter serves both "type" and "uri".
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "rawType")

  private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java,
      emptySet(), "user")

  @Volatile
  private var constructorRef: Constructor<Notification>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Notification").append(')') }

  override fun fromJson(reader: JsonReader): Notification {
    var video: Video? = null
    var comment: Comment? = null
    var createdTime: Date? = null
    var credit: Credit? = null
    var `new`: Boolean? = null
    var seen: Boolean? = null
    var rawType: String? = null
    var uri: String? = null
    var user: User? = null
    // Starts with every bit set. Reading key i clears bit i, even when its JSON value is null, so
    // a set low bit marks a key that never appeared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          video = nullableVideoAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0001.inv()
        }
        1 -> {
          comment = nullableCommentAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0002.inv()
        }
        2 -> {
          createdTime = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0004.inv()
        }
        3 -> {
          credit = nullableCreditAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0008.inv()
        }
        4 -> {
          `new` = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0010.inv()
        }
        5 -> {
          seen = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0020.inv()
        }
        6 -> {
          rawType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0040.inv()
        }
        7 -> {
          uri = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0080.inv()
        }
        8 -> {
          user = nullableUserAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0100.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Drops the unknown key and its whole value, including any nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFF_FE00 is -1 with the low nine bits cleared, meaning every key appeared. For example,
    // if only "uri" is missing, bit 0x80 stays set, mask0 is 0xFFFF_FE80, and the reflective path
    // runs.
    return if (mask0 == 0xFFFF_FE00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Notification(
          video = video,
          comment = comment,
          createdTime = createdTime,
          credit = credit,
          `new` = `new`,
          seen = seen,
          rawType = rawType,
          uri = uri,
          user = user
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Notification> =
          this.constructorRef ?: Notification::class.java.getDeclaredConstructor(Video::class.java,
          Comment::class.java, Date::class.java, Credit::class.java, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, String::class.java, String::class.java,
          User::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      // mask0 tells the synthetic constructor which arguments to replace with their declared
      // defaults. The trailing null fills the parameter typed by Util.DEFAULT_CONSTRUCTOR_MARKER.
      localConstructor.newInstance(
          video,
          comment,
          createdTime,
          credit,
          `new`,
          seen,
          rawType,
          uri,
          user,
          mask0,
          null
      )
    }
  }

  /**
   * Rejects a null value instead of writing JSON null; callers that need null output wrap this
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: Notification?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clip")
    nullableVideoAdapter.toJson(writer, value_.video)
    writer.name("comment")
    nullableCommentAdapter.toJson(writer, value_.comment)
    writer.name("created_time")
    nullableDateAdapter.toJson(writer, value_.createdTime)
    writer.name("credit")
    nullableCreditAdapter.toJson(writer, value_.credit)
    writer.name("new")
    nullableBooleanAdapter.toJson(writer, value_.new)
    writer.name("seen")
    nullableBooleanAdapter.toJson(writer, value_.seen)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.rawType)
    writer.name("uri")
    nullableStringAdapter.toJson(writer, value_.uri)
    writer.name("user")
    nullableUserAdapter.toJson(writer, value_.user)
    writer.endObject()
  }
}
