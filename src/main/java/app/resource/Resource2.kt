/*
 * Holds a status with optional data and message. success leaves the message null, while error
 * keeps the message and any data passed in.
 */
package app.resource

import com.cysarex.common.network.Status

data class Resource2<out T>(val status: Status, val data: T?, val message: String?) {

    /**
     * Prints under the name Resource.
     */
    override fun toString() = "Resource(status=$status, data=$data, message=$message)"

    companion object {
        fun <T> success(data: T?) =
            Resource2(
                Status.SUCCESS,
                data,
                null
            )


        fun <T> error(msg: String, data: T?) =
            Resource2(
                Status.ERROR,
                data,
                msg
            )

    }
}
