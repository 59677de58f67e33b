package com.cysarex.glassessettings

import com.cysarex.common.AppModuleDependencyInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import app.ui.binding.ToolbarFragmentBinding
import res.NavIds
import res.ViewIds

class GlassesSettingsActivity : AppCompatActivity(), AppModuleDependencyInterface {

    private lateinit var binding: ToolbarFragmentBinding
    private lateinit var appBarConfiguration: AppBarConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ToolbarFragmentBinding.inflate(layoutInflater)
        // The layout must be set before the nav host fragment can be found by id.
        setContentView(binding.root)

        // The cast throws if the container holds another fragment type.
        val navHostFragment = supportFragmentManager.findFragmentById(ViewIds.fragmentContainer) as NavHostFragment
        val navGraph = navHostFragment.navController.navInflater.inflate(NavIds.navGraph)
        val navController = navHostFragment.navController
        // The app graph's activity destination passes a deep link's intent on as an extra; with
        // its link, this graph's own deep links open their destination as the graph is assigned.
        intent.getParcelableExtra<Intent>(NavController.KEY_DEEP_LINK_INTENT)?.let { intent.data = it.data }
        // The graph is assigned in code, so navController.graph cannot be read before this.
        navController.graph = navGraph

        // The start destination counts as top level and shows no Up arrow. When Up cannot
        // navigate, the fallback returns false and nothing else happens.
        appBarConfiguration = AppBarConfiguration(navController.graph, fallbackOnNavigateUpListener = { false })
        val toolbar: Toolbar = findViewById(ViewIds.toolbar)
        // As the action bar, the toolbar hosts the fragments' options menus and Up (android.R.id.home).
        setSupportActionBar(toolbar)
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
    }

    override fun onSupportNavigateUp() =
        NavigationUI.navigateUp(findNavController(ViewIds.fragmentContainer), appBarConfiguration)

    /** Back to the app's own screens (its help and contact pages). */
    override fun dismiss() = finish()
}
