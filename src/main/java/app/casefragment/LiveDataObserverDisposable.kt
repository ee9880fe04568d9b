/*
 * Removes an observer from its LiveData when a Compose disposable effect is disposed, ending
 * further updates.
 */
package app.casefragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.compose.runtime.DisposableEffectResult

class LiveDataObserverDisposable(
    private val liveData: LiveData<Any?>,
    private val observer: Observer<Any?>
) : DisposableEffectResult {

    override fun dispose() {
        liveData.removeObserver(observer)
    }
}
