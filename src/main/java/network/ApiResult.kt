package network

/**
 * The outcome of one Retrofit call made through [ApiResultCallAdapterFactory]: the parsed body, or
 * the failed call's status (0 when no answer came) and message.
 */
sealed class ApiResult<out T, out E> {
    class Success<out T>(val data: T?) : ApiResult<T, Nothing>()
    class Failure(val code: Int, val message: String?) : ApiResult<Nothing, Nothing>()
}
