package app.resource

import com.cysarex.common.network.Status

/**
 * Status, payload and message travel together, and a message is set only for errors.
 */
data class Resource2(val status: Status, val data: Any?, val message: String?) {

    /**
     * Prints as "Resource(...)" rather than the class's own name.
     */
    override fun toString() = "Resource(status=$status, data=$data, message=$message)"

    companion object {
        fun success(data: Any?) =
            Resource2(
                Status.SUCCESS,
                data,
                null
            )


        /**
         * Data may accompany an error alongside its message.
         */
        fun error(msg: String, data: Any?) =
            Resource2(
                Status.ERROR,
                data,
                msg
            )

    }
}
