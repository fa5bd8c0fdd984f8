/*
 * Lets Retrofit methods declared to return ApiResult never surface an HTTP error or a lost
 * connection as an error. get picks out return types that are a Call of ApiResult and tells
 * Retrofit which body type to convert. ResultCall then wraps the real call, so every finished
 * request reaches the callback through onResponse as a successful Retrofit response carrying a
 * Success or a Failure. The asynchronous and the blocking paths share result. Cloning, cancelling
 * and request details pass straight through to the wrapped call.
 */
package network

import com.google.gson.JsonParser
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/** Lets a Retrofit method return [ApiResult]: every answer, error or lost call becomes one. */
class ApiResultCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A null return tells Retrofit to ask the next factory, so any return type that isn't a
        // Call, or whose argument isn't ApiResult, is left to other adapters.
        if (getRawType(returnType) != Call::class.java) return null
        val resultType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(resultType) != ApiResult::class.java) return null
        // The body type is ApiResult's first type argument: for ApiResult<LiveSessionModel,
        // ApiError>, Retrofit's Gson converter parses the body as LiveSessionModel.
        val bodyType = getParameterUpperBound(0, resultType as ParameterizedType)
        return object : CallAdapter<Any, Call<ApiResult<Any, ApiError>>> {
            override fun responseType() = bodyType
            override fun adapt(call: Call<Any>): Call<ApiResult<Any, ApiError>> = ResultCall(call)
        }
    }

    private class ResultCall(private val call: Call<Any>) : Call<ApiResult<Any, ApiError>> {
        override fun enqueue(callback: Callback<ApiResult<Any, ApiError>>) {
            call.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    callback.onResponse(this@ResultCall, Response.success(result(response)))
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    // A call that got no answer has no HTTP status, so it becomes code 0 with the
                    // exception's message, still delivered through onResponse.
                    callback.onResponse(this@ResultCall, Response.success(ApiResult.Failure(0, t.message)))
                }
            })
        }

        override fun execute(): Response<ApiResult<Any, ApiError>> = Response.success(result(call.execute()))

        /** An error answer's message is the "message" of its JSON body, else the body itself. */
        private fun result(response: Response<Any>): ApiResult<Any, ApiError> {
            if (response.isSuccessful) return ApiResult.Success(response.body())
            val body = response.errorBody()?.string()
            // A parse error, a body that isn't a JSON object, a missing "message" or a null error
            // body all end in null here, and then the raw body is used.
            val message = runCatching { JsonParser.parseString(body).asJsonObject.get("message").asString }.getOrNull()
            return ApiResult.Failure(response.code(), message ?: body)
        }

        override fun clone(): Call<ApiResult<Any, ApiError>> = ResultCall(call.clone())
        override fun isExecuted() = call.isExecuted
        override fun cancel() = call.cancel()
        override fun isCanceled() = call.isCanceled
        override fun request(): Request = call.request()
        override fun timeout(): Timeout = call.timeout()
    }
}
