/*
 * Retrofit interface for the game-file host, with one download call.
 */
package unnamed

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

/** The game-file host (AppPaths.BASE_URL + "files/"): one file, from the byte the Range header names. */
interface DownloaderApi {
    @Streaming
    @GET
    suspend fun download(@Url fileName: String, @Header("Range") range: String): Response<ResponseBody>
}
