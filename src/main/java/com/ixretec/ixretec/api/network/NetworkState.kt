package com.ixretec.ixretec.api.network

/**
 * Outcome of the last page request of a paged list: done, or failed with the cause's message.
 */
data class NetworkState(val status: Status, val msg: String? = null) {

    enum class Status {
        SUCCESS,
        FAILED
    }

    companion object {
        fun success() = NetworkState(Status.SUCCESS)

        fun error(t: Throwable) = NetworkState(Status.FAILED, t.message)
    }
}
