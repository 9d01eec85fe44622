package result

/** What a backend call of the shared screens gave: its value, or the status code and message of its error. */
sealed class ApiResult<out T> {
    data class Success<T>(val value: T) : ApiResult<T>()
    data class Error(val code: Int, val message: String?) : ApiResult<Nothing>()
}
