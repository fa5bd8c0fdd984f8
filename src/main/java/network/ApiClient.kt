package network

import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.IOException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The one way to the backend: every call goes to [baseUrl], the app's base_url setting. */
object ApiClient {
    @JvmStatic
    var baseUrl: String = ""
        set(value) {
            field = value
            client = null
        }

    private var client: Retrofit? = null

    /** Sends every request with the signed-in user's token, if any. */
    private val http: OkHttpClient = OkHttpClient.Builder().addInterceptor { chain ->
        val token = com.galridex.applicationlevel.ApplicationLevel.getInstance()?.authToken
        val request = chain.request().newBuilder()
        if (!token.isNullOrEmpty()) {
            request.header("Authorization", token)
        }
        chain.proceed(request.build())
    }.build()

    @JvmStatic
    val retrofit: Retrofit
        get() = client ?: Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(http)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ApiResultCallAdapterFactory())
            .build().also { client = it }

    /** A blocking GET of [path] with [params] as its query. */
    @JvmStatic
    @Throws(IOException::class)
    fun get(path: String, params: Map<String, String>): ApiResponse {
        val url = HttpUrl.get(baseUrl + path.trimStart('/')).newBuilder()
        params.forEach { (key, value) -> url.addQueryParameter(key, value) }
        return execute(Request.Builder().url(url.build()))
    }

    /** A blocking POST of [params] as a JSON body to [path]. */
    @JvmStatic
    @Throws(IOException::class)
    fun post(path: String, params: Map<String, String>): ApiResponse {
        val body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), JSONObject(params).toString())
        return execute(Request.Builder().url(baseUrl + path.trimStart('/')).post(body))
    }

    /**
     * Fetches the signed-in user's details and keeps them in the session. Blocks: call it off the
     * main thread. When the backend can't be reached the stored details stay.
     */
    @JvmStatic
    @Throws(org.json.JSONException::class)
    fun refreshUserDetails() {
        val app = com.galridex.applicationlevel.ApplicationLevel.getInstance()
        try {
            val response = get("users/" + app.appUserId, emptyMap())
            if (response.statusCode == 200) {
                app.sessionUtility.saveUserJson(JSONObject(response.body).toString())
            }
        } catch (e: IOException) {
            android.util.Log.w("ApiClient", "user details not refreshed", e)
        }
    }

    /** A blocking POST of a file's [data] as the body to [path], with [filename] and [params] in the query. */
    @JvmStatic
    @Throws(IOException::class)
    fun upload(path: String, params: Map<String, String>, data: ByteArray, filename: String, contentType: String?): ApiResponse {
        val url = HttpUrl.get(baseUrl + path.trimStart('/')).newBuilder().addQueryParameter("fileName", filename)
        params.forEach { (key, value) -> url.addQueryParameter(key, value) }
        val body = RequestBody.create(MediaType.parse(contentType ?: "application/octet-stream"), data)
        return execute(Request.Builder().url(url.build()).post(body))
    }

    private fun execute(request: Request.Builder): ApiResponse {
        http.newCall(request.build()).execute().use { response ->
            return ApiResponse(response.code(), response.body()?.string() ?: "")
        }
    }

    /** A POST whose answer the caller does not read. */
    @JvmStatic
    @Throws(IOException::class)
    fun postRequest(path: String, params: Map<String, String>): ApiResponse = post(path, params)
}
