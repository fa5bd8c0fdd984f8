package network

import api.ApiException
import api.ApiResult
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/** Looks up the device's public IP and where it is, for the sign-up request. */
object IpInfoFetcher {
    interface IpInfoListener {
        fun onSuccess(ipInfoJson: JSONObject)
        fun onError(error: ApiException)
    }

    /** The lookup service's address; a relative one is on the backend's base URL. */
    @JvmStatic
    var url = "ipinfo"

    private interface Api {
        @GET
        fun ipInfo(@Url url: String): Call<ResponseBody>
    }

    /** Answers the listener on the main thread. */
    fun fetch(listener: IpInfoListener) {
        ApiClient.retrofit.create(Api::class.java).ipInfo(url).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    listener.onSuccess(JSONObject(response.body()!!.string()))
                } else {
                    listener.onError(ApiException(ApiResult.Error(response.code(), response.errorBody()?.string())))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                listener.onError(ApiException(ApiResult.Error(0, JSONObject(mapOf("message" to t.message)).toString())))
            }
        })
    }
}
