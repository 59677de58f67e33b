/*
 * Exposes an InputSource held in Compose snapshot state as a raw Int: reads unwrap it and writes
 * wrap the number, so observers see changes.
 */
package app.input.source

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

public class InputStateHolder(initialValue: InputSource, private val onChange: (InputSource) -> Unit) :
    InputStateSource {
    private val state: MutableState<InputSource> = mutableStateOf(initialValue)

    override var `value`: Int
        get() = state.value.value
        set(newValue) {
            state.value = InputSource(newValue)
        }
}
