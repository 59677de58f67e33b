package com.cysarex.common.network

/**
 * Represents the current state of a data fetch or operation.
 */
enum class Status {
    /**
     * Each value names one state, and LOADING marks an unfinished operation.
     */
    SUCCESS,
    ERROR,
    LOADING
}
