package com.cysarex.envisionai.viewutils

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.cysarex.envisionai.R

/**
 * The block screen a failed licence check opens: the layout, colours and message come from the
 * check's extras. It offers no way into the app.
 */
class LicenseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(intent.getIntExtra("layoutXML", R.layout.layout_app_block_activity))
        window.statusBarColor = ContextCompat.getColor(
            this, intent.getIntExtra("colorPrimaryDark", R.color.colorPrimaryDark)
        )
        findViewById<TextView>(R.id.license_content).apply {
            setBackgroundColor(ContextCompat.getColor(context, intent.getIntExtra("colorPrimary", R.color.colorPrimary)))
            text = intent.getStringExtra("content")
        }
    }
}
