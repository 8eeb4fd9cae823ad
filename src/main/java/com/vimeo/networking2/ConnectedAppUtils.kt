@file:JvmName("ConnectedAppUtils")

package com.vimeo.networking2

import com.vimeo.networking2.enums.ConnectedAppType

/**
 * Utility property to match a StringValue enum type to a ConnectedApp's rawType. This will
 * always return the corresponding ConnectedAppType if available, or UNKNOWN if the rawType
 * is not present in ConnectedAppType
 */
val ConnectedApp.type: ConnectedAppType
    get() = ConnectedAppType.values().firstOrNull {
        // Scans every value on each access. A rawType that matches none gives UNKNOWN.
        it.value == rawType
    } ?: ConnectedAppType.UNKNOWN
