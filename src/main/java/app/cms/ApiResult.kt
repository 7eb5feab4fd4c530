/*
 * The outcome of a call: either a Success holding its value or a Failure.
 */
package app.cms

import com.fenromex.app34559.network.response.ErrorBody

sealed class ApiResult<out T> {
    data class Success<T>(val value: T) : ApiResult<T>()
    /**
     * Because T is declared out, a Failure typed with Nothing fits any ApiResult<T>.
     */
    data class Failure(val isNetworkError: Boolean, val errorCode: Int?,val errorBody : ErrorBody?) : ApiResult<Nothing>()
}
