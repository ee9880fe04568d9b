/*
 * Acts as the body of a Compose disposable effect. On entry it registers a new CaseObserver, built
 * around the given state, with the LiveData under the owner's lifecycle. It returns a handle that
 * removes that observer on disposal.
 */
package app.casefragment

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class ObserveLiveDataEffect(
    private val liveData: LiveData<Any?>,
    private val owner: LifecycleOwner,
    private val state: MutableState<Any?>
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(e: DisposableEffectScope): DisposableEffectResult {
        // A fresh observer is made on each entry, so the returned handle must hold this exact
        // instance to remove it.
        val observer: Observer<Any?> = CaseObserver(state, 0)
        liveData.observe(owner, observer)
        return LiveDataObserverDisposable(liveData, observer)
    }
}
