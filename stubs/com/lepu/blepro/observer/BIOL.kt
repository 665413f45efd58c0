// Replacement for the Lepu BLE SDK (served by no registry): hands the connection states of the given
// models to its observer from the owner's creation to its destruction.
package com.lepu.blepro.observer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList

class BIOL(private val observer: BleChangeObserver, private val models: IntArray) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        active.add(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        active.remove(this)
    }

    companion object {
        private val active = CopyOnWriteArrayList<BIOL>()

        /** Called by the SDK on the main thread when a model's connection state changes. */
        fun dispatch(model: Int, state: Int) {
            active.filter { model in it.models }.forEach { it.observer.onBleStateChanged(model, state) }
        }
    }
}
