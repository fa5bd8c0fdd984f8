package api

/** The outcome of one backend call: the parsed body, or the failed call's status and error body. */
sealed class ApiResult<out T> {
    class Success<out T>(val value: T?) : ApiResult<T>()
    class Error(val code: Int, val body: String?) : ApiResult<Nothing>()
}
