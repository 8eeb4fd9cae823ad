package com.vimeo.networking2

import com.vimeo.networking2.enums.VideoQualityType
import com.vimeo.networking2.enums.VideoSourceType

/**
 * @return the [videoQuality] as a [VideoQualityType] or [VideoQualityType.UNKNOWN] if the server returned a quality unknown to the client
 */
val DownloadableVideoFile.qualityType: VideoQualityType get() {
    // A string that matches no entry's value maps to UNKNOWN instead of throwing, so new server
    // values still read.
    val quality = videoQuality
    return VideoQualityType.values().firstOrNull { it.value == quality } ?: VideoQualityType.UNKNOWN
}

/**
 * @return the [rawType] as a [VideoSourceType] or [VideoSourceType.UNKNOWN] if the server returned a type unknown to the client
 */
val DownloadableVideoFile.type: VideoSourceType
    get() {
        // This uses the same fallback as qualityType.
        val type = rawType
        return VideoSourceType.values().firstOrNull { it.value == type } ?: VideoSourceType.UNKNOWN
    }
