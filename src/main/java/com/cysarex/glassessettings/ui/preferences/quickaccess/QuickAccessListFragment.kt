/*
 * Shows quick-access entries in a RecyclerView and lets a tap move an entry into or out of the
 * favourites. onCreate gets the view model and observes its items. onStart asks it to load the
 * names from the objectList string array. onViewCreated builds the adapter and attaches it to the
 * list. Each posted list reaches updateItems, which stores it in quickAccessItems so a tapped
 * position can be mapped back to its item.
 */
package com.cysarex.glassessettings.ui.preferences.quickaccess

import adapters.ObjListRecyclerViewAdapter
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.QuickaccessListFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import listeners.OnItemClickListener

class QuickAccessListFragment :
    BaseGlassesFragment<QuickaccessListFragmentBinding>(
        R.layout.quickaccess_list_fragment,
        QuickaccessListFragmentBinding::bind
    ),
    OnItemClickListener {
    companion object {
        private fun onFavToggled(buttonView: CompoundButton, isChecked: Boolean) {
        }

        /**
         * The first list received goes to setItems and later ones go to refreshItems; an empty
         * quickAccessItems means nothing has arrived yet.
         */
        private fun updateItems(
            objectListFragment: QuickAccessListFragment,
            items: ArrayList<QuickAccessItemPojo>
        ) {
            if (objectListFragment.quickAccessItems.isEmpty())
                objectListFragment.objListRecyclerViewAdapter.setItems(items)
            else
                objectListFragment.objListRecyclerViewAdapter.refreshItems(items)
            // The view model posts its own itemList every time, so this field ends up as the same
            // list object the view model keeps editing.
            objectListFragment.quickAccessItems = items
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(QuickAccessListViewModel::class.java)
        // Each posted list goes to updateItems, which takes the fragment because it lives in the
        // companion. The fragment is the owner, as no view exists yet in onCreate.
        viewModel.items.observe(this) { updateItems(this, it) }
    }

    override fun onStart() {
        super.onStart()
        // The names are read from the resource on every start, not only on first creation.
        val items = resources.getStringArray(R.array.objectList)
        viewModel.loadItems(items)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation delivers only once the fragment is started, which comes after this, so the
        // adapter is set before updateItems first uses it.
        objListRecyclerViewAdapter = ObjListRecyclerViewAdapter(requireContext(), this) { onItemClick(it) }
        binding.objListRecyclerView.apply {
            adapter = objListRecyclerViewAdapter
            layoutManager = LinearLayoutManager(this@QuickAccessListFragment.context)
        }
        binding.favSwitch.setOnCheckedChangeListener { buttonView, checked ->
            onFavToggled(buttonView, checked)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View, position: Int) {}

    /**
     * Position indexes quickAccessItems. With the list [Favourites header, ReadInstant,
     * ReadDocument, All header, ReadInstant, ReadDocument, Foo], tapping 6 (Foo, ITEM) adds a
     * favourite and tapping 1 (ITEM_FAV) removes one; taps on headers do nothing.
     */
    private fun onItemClick(position: Int) {
        // Guards taps that arrive before any list has been received.
        if (quickAccessItems.isEmpty())
            return
        val item = quickAccessItems[position]
        when (item.type) {
            QuickAccessItemPojo.Type.ITEM -> {
                viewModel.addFavorite(item)
            }
            QuickAccessItemPojo.Type.ITEM_FAV -> {
                viewModel.removeFavorite(item)
            }
            else -> {
                // ignore
            }
        }
    }

    private lateinit var objListRecyclerViewAdapter: ObjListRecyclerViewAdapter
    private lateinit var viewModel: QuickAccessListViewModel
    /**
     * Starts empty, and updateItems uses that emptiness to choose between setItems and
     * refreshItems.
     */
    private var quickAccessItems: List<QuickAccessItemPojo> = listOf()
}
