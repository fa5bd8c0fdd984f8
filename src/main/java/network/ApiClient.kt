package network

import okhttp3.OkHttpClient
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

    @JvmStatic
    val retrofit: Retrofit
        get() = client ?: Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().build())
            .addConverterFactory(GsonConverterFactory.create())
            .build().also { client = it }
}
