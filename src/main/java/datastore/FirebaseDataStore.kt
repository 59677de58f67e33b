package datastore

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

/** Reads the app's configuration node of the Realtime Database. */
class FirebaseDataStore {

    private val configReference = FirebaseDatabase.getInstance().reference

    /** The listener hears the whole node now and on every change. */
    fun getPlayBillingFeatureFlag(listener: ValueEventListener) {
        configReference.addValueEventListener(listener)
    }
}
