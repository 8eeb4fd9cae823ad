/*
 * Shows reply suggestions as tappable rounded text chips that wrap onto new lines and line up on
 * the right, passing the tapped suggestion to a callback. A preview renders four sample options.
 */
package io.intercom.android.sdk.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment

import io.intercom.android.sdk.ui.theme.LocalIntercomTypography

@Composable
fun ReplySuggestionRow(
    modifier: Modifier = Modifier,
    replyOptions: List<ReplySuggestion>,
    backgroundColor: Color = MaterialTheme.colors.primary,
    contentColor: Color = MaterialTheme.colors.onPrimary,
    onSuggestionClick: (ReplySuggestion) -> Unit = {},
) {
    val intercomTypography = LocalIntercomTypography.current
    // The 60dp start padding keeps chips clear of the left edge. End alignment pushes each wrapped
    // line to the right, with 8dp gaps both between chips and between lines.
    FlowRow(
        modifier.padding(start = 60.dp),
        mainAxisSpacing = 8.dp,
        crossAxisSpacing = 8.dp,
        mainAxisAlignment = MainAxisAlignment.End
    ) {
        // An empty list draws no chips. Clipping comes before clickable so the press ripple stays
        // inside the rounded shape. Padding comes after clickable, so the padded area also
        // responds to taps.
        replyOptions.forEach { suggestion ->
            Text(
                text = suggestion.text,
                modifier = Modifier
                    .clip(MaterialTheme.shapes.medium)
                    .background(backgroundColor, MaterialTheme.shapes.medium)
                    .clickable { onSuggestionClick(suggestion) }
                    .padding(8.dp),
                color = contentColor,
                style = intercomTypography.type04
            )
        }
    }
}

@IntercomPreviews
@Composable
internal fun ReplyOptionsLayoutPreview() {
    MaterialTheme {
        ReplySuggestionRow(
            replyOptions = listOf(
                ReplySuggestion("option 1"),
                ReplySuggestion("option 2"),
                ReplySuggestion("option 3"),
                ReplySuggestion("option 4"),
            ),
        )
    }
}
