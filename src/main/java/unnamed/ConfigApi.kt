package unnamed

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET

/** The config-list server (AppPaths.BASE_URL): the raw list, one record per line. */
interface ConfigApi {
    @GET("list.txt")
    suspend fun getConfigList(): Response<ResponseBody>
}
