package chat

import androidx.compose.ui.graphics.Color

/**
 * What the Ask screen's voice overlay shows for one speech state: its colours, the label and
 * caption, whether the microphone icon shows, the main button's text (0 hides it) and whether the
 * app is listening.
 */
data class VoiceUiState(
    val backgroundColor: Color,
    val contentColor: Color,
    val label: Int,
    val caption: String,
    val showIcon: Boolean,
    val actionText: Int,
    val isListening: Boolean = false
)
