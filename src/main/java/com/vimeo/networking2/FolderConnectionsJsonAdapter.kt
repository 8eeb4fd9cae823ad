/*
 * Converts FolderConnections to and from JSON with Moshi, mapping seven snake_case keys to the
 * class's properties. Reading walks the object once and hands each value to one of three nested
 * adapters. It records in a bit mask which keys appeared. If all seven appeared, the primary
 * constructor is used; otherwise a reflected constructor receives the mask so that absent
 * properties take their defaults. Writing always emits all seven keys in a fixed order, and the
 * cached constructor is the only state kept between calls.
 */
package com.vimeo.networking2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FolderConnectionsJsonAdapter(moshi: Moshi) : JsonAdapter<FolderConnections>() {
    /**
     * The position of each name here is the index selectName returns, so the branches in fromJson
     * must stay in this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ancestor_path", "folders", "items",
            "team_members", "parent_folder", "videos", "team_permissions")

    private val nullableListOfFolderAncestorConnectionAdapter: JsonAdapter<List<FolderAncestorConnection>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FolderAncestorConnection::class.java),
            emptySet(), "ancestorPath")

    /**
     * Shared by five properties: folders, items, team_members, videos and team_permissions.
     */
    private val nullableBasicConnectionAdapter: JsonAdapter<BasicConnection?> =
            moshi.adapter(BasicConnection::class.java, emptySet(), "folders")

    private val nullableDefaultConnectionAdapter: JsonAdapter<DefaultConnection?> =
            moshi.adapter(DefaultConnection::class.java, emptySet(), "parentFolder")

    /**
     * Looked up on the first read that lacks a key and reused afterwards; volatile so a value
     * stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<FolderConnections>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"FolderConnections"})"

    override fun fromJson(reader: JsonReader): FolderConnections? {
        var ancestorPath: List<FolderAncestorConnection>? = null
        var folders: BasicConnection? = null
        var items: BasicConnection? = null
        var teamMembers: BasicConnection? = null
        var parentFolder: DefaultConnection? = null
        var videos: BasicConnection? = null
        var teamPermissions: BasicConnection? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are dropped together with their whole value, so
                    // unknown fields never fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    ancestorPath = nullableListOfFolderAncestorConnectionAdapter.fromJson(reader)
                    // A key present with a JSON null still clears its bit, so an explicit null
                    // replaces the default rather than falling back to it.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    folders = nullableBasicConnectionAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    items = nullableBasicConnectionAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    teamMembers = nullableBasicConnectionAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    parentFolder = nullableDefaultConnectionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    videos = nullableBasicConnectionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    teamPermissions = nullableBasicConnectionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 has exactly the low seven bits cleared, meaning every key was seen. For
        // example, JSON holding only "folders" leaves mask0 at -1 and ~2 = 0xfffffffd, which fails
        // this test and takes the constructor path.
        if (mask0 == 0xffffff80.toInt()) {
            return FolderConnections(
                    ancestorPath = ancestorPath,
                    folders = folders,
                    items = items,
                    teamMembers = teamMembers,
                    parentFolder = parentFolder,
                    videos = videos,
                    teamPermissions = teamPermissions
            )
        } else {
            // Missing properties fall back to their defaults through the synthetic constructor.
            val localConstructor: Constructor<FolderConnections> = this.constructorRef ?:
                    FolderConnections::class.java.getDeclaredConstructor(List::class.java,
                    BasicConnection::class.java, BasicConnection::class.java, BasicConnection::class.java,
                    DefaultConnection::class.java, BasicConnection::class.java, BasicConnection::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The mask tells the constructor which arguments to ignore in favour of defaults, and
            // the trailing null fills the marker parameter.
            return localConstructor.newInstance(ancestorPath, folders, items, teamMembers, parentFolder, videos,
                    teamPermissions, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: FolderConnections?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written whatever its value, so a null property still appears as a key and
        // its value is left to the nullable adapter; keys follow the same order as options.
        writer.beginObject()
        writer.name("ancestor_path")
        nullableListOfFolderAncestorConnectionAdapter.toJson(writer, value_.ancestorPath)
        writer.name("folders")
        nullableBasicConnectionAdapter.toJson(writer, value_.folders)
        writer.name("items")
        nullableBasicConnectionAdapter.toJson(writer, value_.items)
        writer.name("team_members")
        nullableBasicConnectionAdapter.toJson(writer, value_.teamMembers)
        writer.name("parent_folder")
        nullableDefaultConnectionAdapter.toJson(writer, value_.parentFolder)
        writer.name("videos")
        nullableBasicConnectionAdapter.toJson(writer, value_.videos)
        writer.name("team_permissions")
        nullableBasicConnectionAdapter.toJson(writer, value_.teamPermissions)
        writer.endObject()
    }
}
