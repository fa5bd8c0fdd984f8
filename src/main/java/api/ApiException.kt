package api

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/** A failed backend call as the screens read it: the status and the error body's message and details. */
class ApiException(result: ApiResult.Error) : Exception(parse(result.body)?.message) {
    class Details(val code: Int?, val type: String?, val message: String?)

    private class Body(val message: String?, val details: Details?)

    val code: Int = result.code
    val details: Details? = parse(result.body)?.details

    private companion object {
        fun parse(body: String?): Body? = try {
            Gson().fromJson(body, Body::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }
}
