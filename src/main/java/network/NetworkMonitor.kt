package network

import android.net.ConnectivityManager

/** The device's network connection, as the connectivity service reports it. */
class NetworkMonitor(private val connectivityManager: ConnectivityManager)
