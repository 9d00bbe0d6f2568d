/*
 * Retrofit interface of GET requests to the stats paths. Each flag or package name travels as a
 * query parameter; for example, sendFirstStart(true) requests stats/first-start?installed=true.
 */
package unnamed

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The stats server (at AppPaths.BASE_URL): one-time first-start and first-download reports, and
 * the app an invite was shared to. Only whether the reply is a success matters.
 */
interface ServerApi {
    /**
     * Suspending calls do not block the caller. The declared result is nullable, so callers handle
     * null as well as an unsuccessful response.
     */
    @GET("stats/first-start")
    suspend fun sendFirstStart(@Query("installed") installed: Boolean): Response<ResponseBody>?

    @GET("stats/first-start-launcher")
    suspend fun sendFirstStartLauncher(@Query("installed") installed: Boolean): Response<ResponseBody>?

    @GET("stats/first-download")
    suspend fun sendFirstDownload(@Query("installed") installed: Boolean): Response<ResponseBody>?

    @GET("stats/first-finish-download")
    suspend fun sendFirstFinishDownload(@Query("installed") installed: Boolean): Response<ResponseBody>?

    @GET("stats/share")
    suspend fun sendShare(@Query("package") packageName: String): Response<ResponseBody>?
}
