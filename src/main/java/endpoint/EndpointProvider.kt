/*
 * Reads the stored endpoint entry from JSON file storage and parses it with Gson into an
 * EndpointDetailsModel.
 */
package endpoint

import android.content.Context
import app.storage.JsonFileStorage
import app.storage.FileStorage
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel
import com.google.gson.Gson

object EndpointProvider {
  
  val loader = EndpointLoader()
  
  class EndpointLoader {
    
    fun loadEndpoint(context: Context): EndpointDetailsModel? {
      // Storage and parser are built fresh on each call, so each call reads the file again.
      val storage: FileStorage = JsonFileStorage(context)
      
      if (!storage.exists("endpoint")) return null
      
      val endpointJson: String = storage.readTextByName("endpoint")
      val parser = Gson()
      
      return parser.fromJson(endpointJson, EndpointDetailsModel::class.java)
    }
    
    // The !! throws a NullPointerException when no endpoint entry exists.
    fun requireEndpoint(context: Context): EndpointDetailsModel {
      return loadEndpoint(context)!!
    }
  }
}
