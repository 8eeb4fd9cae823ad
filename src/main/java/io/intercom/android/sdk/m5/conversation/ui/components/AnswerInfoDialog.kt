/*
 * Shows an AI answer's explanatory text in a modal dialog, with an optional tappable "Learn more"
 * row. AnswerInfoDialog always renders the text from the given AiAnswerInfo, and adds a divider
 * and a clickable row only when its url is non-empty. A tap on that row passes the dismiss
 * callback, the info and the current context to onAnswerInfoClicked. The two previews render the
 * dialog with and without a url.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.IntercomTheme
import io.intercom.android.sdk.models.AiAnswerInfo
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.common.IntercomDivider
import io.intercom.android.sdk.ui.theme.LocalIntercomTypography

@Composable
fun AnswerInfoDialog(
    info: AiAnswerInfo,
    onDismiss: () -> Unit = {},
) {
    // The context is read here, during composition, because the click lambda runs later, outside
    // composition, where LocalContext.current cannot be read.
    val context = LocalContext.current
    // onDismiss defaults to a no-op, so a back press or outside tap has no effect unless the
    // caller supplies a callback that stops composing this dialog.
    Dialog(onDismissRequest = onDismiss) {
        // The column has no width modifier, so the white card with 10dp rounded corners is only as
        // wide as its content and the dialog allow.
        Column(
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(10.dp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val intercomTypography = LocalIntercomTypography.current

            Text(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
                text = info.text,
                color = IntercomTheme.Black10,
                style = intercomTypography.type04
            )
            // Both a null and an empty url skip the divider and the row, leaving only the text.
            if (!info.url.isNullOrEmpty()) {
                IntercomDivider()
                // fillMaxWidth comes before padding, so the full row width, including its padding,
                // is the tap target.
                Row(
                    modifier = Modifier
                        .clickable { onAnswerInfoClicked(onDismiss ,info, context) }
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = "Learn more",
                        color = Color.Black,
                        style = intercomTypography.type04.copy(fontWeight = FontWeight.SemiBold),
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    // A null contentDescription leaves the icon unannounced, so accessibility
                    // services rely on the "Learn more" text.
                    Icon(
                        painter = painterResource(id = R.drawable.intercom_external_link),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color.Black
                    )
                }
            }
        }
    }
}

@IntercomPreviews
@Composable
fun AnswerInfoDialogPreview() {
    AnswerInfoDialog(
        info = AiAnswerInfo(
            text = "This answer was auto generated using AI. There’s a chance it may not be fully correct.",
            url = "https://www.intercom.com"
        )
    )
}

/**
 * A null url here shows the branch where no divider or link row is drawn.
 */
@IntercomPreviews
@Composable
fun AnswerInfoWithoutExternalLinkPreview() {
    AnswerInfoDialog(
        info = AiAnswerInfo(
            text = "This answer was auto generated using AI. There’s a chance it may not be fully correct.",
            url = null
        )
    )
}
