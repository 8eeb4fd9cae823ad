/*
 * Shows a full-screen preview of a MediaData item passed in through an Intent extra, and returns
 * that item to the caller when it is sent. createIntent stores the item under MEDIA_DATA, onCreate
 * reads it back for GalleryPreviewScreen, and finishWithResult returns it with RESULT_OK.
 */
package io.intercom.android.sdk.m5.conversation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.remember
import io.intercom.android.sdk.m5.conversation.ui.components.composer.GalleryPreviewScreen
import io.intercom.android.sdk.m5.conversation.ui.components.composer.MediaData
import io.intercom.android.sdk.m5.conversation.utils.getParcelableExtraCompat

internal class GalleryPreviewActivity : AppCompatActivity() {
    companion object {
        const val MEDIA_DATA = "media_data"

        fun createIntent(
            context: Context,
            mediaData: MediaData,
        ): Intent {
            val intent = Intent(context, GalleryPreviewActivity::class.java)
            intent.putExtra(MEDIA_DATA, mediaData)
            return intent
        }

        fun getGalleryItem(intent: Intent): MediaData? =
            intent.getParcelableExtraCompat(MEDIA_DATA, MediaData::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // If the extra is missing, the screen falls back to an empty media item so it still
            // renders.
            val file = getGalleryItem(intent) ?: MediaData.Media.empty()
            val activity = this@GalleryPreviewActivity
            GalleryPreviewScreen(
                mediaData = file,
                onBackClick = remember(activity) { { activity.finish() } },
                onSendClick = { finishWithResult(file) },
            )
        }
    }

    fun finishWithResult(data: MediaData) {
        // The literal key matches MEDIA_DATA, so the caller can read the result back with
        // getGalleryItem.
        val resultIntent = Intent().putExtra("media_data", data)
        setResult(RESULT_OK, resultIntent)
        finish()
    }
}
