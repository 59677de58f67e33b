/*
 * Inflates a toolbar layout and, once its view exists, binds that toolbar to the NavController of
 * the activity's fragment container, so its title and Up button follow the current destination.
 */
package com.cysarex.glassessettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import res.LayoutIds
import res.ViewIds

/**
 * Shows a toolbar wired to the activity's navigation graph.
 */
class NavGraphFragment : Fragment() {
    private var navController: NavController? = null
    private var toolbar: Toolbar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(LayoutIds.toolbarFragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This lookup happens in onViewCreated so that the activity's NavHostFragment already
        // exists; Navigation throws IllegalStateException if that view has no NavController.
        navController = Navigation.findNavController(requireActivity(), ViewIds.fragmentContainer)
        // Only the graph's start destination counts as top level, so it shows no Up arrow. When
        // navigateUp fails, the listener returning false means nothing further happens.
        val appBarConfiguration = AppBarConfiguration(navController!!.graph, fallbackOnNavigateUpListener = { false })
        toolbar = view.findViewById<Toolbar>(ViewIds.toolbar)
        NavigationUI.setupWithNavController(toolbar!!, navController!!, appBarConfiguration)
    }
}
