/*
 * Shows Bluetooth devices as rows with a name and an info icon, filled from the public devices
 * list, which callers change and then tell the adapter about. Each bind attaches two listeners
 * that capture the row position: a tap on the info icon goes to infoClickListener and a tap on the
 * whole row goes to viewClickListener.
 */
package com.cysarex.glassessettings.ui.settings.bluetooth

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cysarex.bluetooth_library.EnvisionBluetoothDevice
import com.cysarex.glassessettings.databinding.ItemBluetoothBinding
import org.jetbrains.anko.sdk27.coroutines.onClick
import listeners.ItemClickListener

class BluetoothItemRvAdapter(
    private val viewClickListener: ItemClickListener,
    private val infoClickListener: ItemClickListener
) : RecyclerView.Adapter<BluetoothItemRvAdapter.ViewHolder>() {

    /**
     * The adapter only reads this list, and getItemCount reports its size.
     */
    val devices: MutableList<EnvisionBluetoothDevice> = mutableListOf()

    inner class ViewHolder(private val binding: ItemBluetoothBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            blDevice: EnvisionBluetoothDevice,
            infoClickListener: ItemClickListener,
            i: Int
        ) {
            binding.tvName.text = blDevice.name
            // Captures i from this bind, and each rebind replaces the listener with one that holds
            // the row's current position.
            binding.ivInfo.onClick {
                infoClickListener.onItemClick(binding.ivInfo, i)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(devices[position], infoClickListener, position)
        // Set on every bind so a recycled row never reports the position of the device it showed
        // before.
        holder.itemView.onClick { viewClickListener.onItemClick(holder.itemView, position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemBluetoothBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return devices.size
    }
}
