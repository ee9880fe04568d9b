/*
 * Holds the repository and the live model the fragment observes, both kept across configuration
 * changes by the ViewModel scope.
 */
package app.slider

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WhatsNewViewModel : ViewModel() {
    val repository: WhatsNewRepository = WhatsNewRepository()
    @JvmField
    val liveModel = MutableLiveData<WhatsNewModel>()
}
