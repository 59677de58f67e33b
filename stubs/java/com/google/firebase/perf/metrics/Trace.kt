/*
 * Stand-in for a Firebase Performance Monitoring custom trace (com.google.firebase.perf.metrics,
 * firebase-perf), which reports to Google's servers. Keeps its metrics and how long it ran.
 */
package com.google.firebase.perf.metrics

class Trace internal constructor(val name: String) {

    val metrics = mutableMapOf<String, Long>()
    private var startedAt = 0L
    var durationMillis: Long? = null
        private set

    fun start() {
        startedAt = System.currentTimeMillis()
    }

    fun stop() {
        durationMillis = System.currentTimeMillis() - startedAt
    }

    fun putMetric(metricName: String, value: Long) {
        metrics[metricName] = value
    }
}
