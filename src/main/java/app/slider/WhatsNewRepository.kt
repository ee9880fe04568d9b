/*
 * Reads the raw whatsnew JSON resource with Gson and caches the parsed model for later calls.
 */
package app.slider

import android.app.Activity
import com.google.gson.GsonBuilder
import com.ixtadex.inspect4all.R
import java.util.Scanner

class WhatsNewRepository() {
    private var cachedModel: WhatsNewModel? = null

    fun loadModel(activity: Activity?): WhatsNewModel? {
        // A load is attempted whenever the cache is still null; with a null activity nothing is
        // read and null is returned, and a later call with an activity will still load.
        if (cachedModel == null) {
            cachedModel = activity?.let {
                GsonBuilder().create()
                    .fromJson(
                        it.resources.openRawResource(R.raw.whatsnew)
                            .let { inputStream ->
                                Scanner(inputStream).useDelimiter("\\A")
                                    .use { scanner ->
                                        if (scanner.hasNext()) {
                                            // The \A delimiter matches only at the start of input,
                                            // so the whole stream comes back as one token. An
                                            // empty resource gives "", which Gson parses to null,
                                            // leaving the cache empty. use closes the scanner
                                            // afterward.
                                            scanner.next()
                                        } else {
                                            ""
                                        }
                                    }
                            },
                        WhatsNewModel::class.java
                    )
            }

        }
        return cachedModel
    }
}
