/*
 * Wraps one ActivityResultRegistry registration for any contract as a lifecycle observer. The
 * launcher is registered under the given key on first use, reused by every later launch, and
 * unregistered when the observed owner is destroyed.
 */
package com.calrofen.hmp.main

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ActivityResultObserver<I, O>(
    private val registry: ActivityResultRegistry,
    private val key: String = "key",
    private val contract: ActivityResultContract<I, O>,
    private val onResult: ActivityResultCallback<O>
) : DefaultLifecycleObserver{

    private var take: ActivityResultLauncher<I>? = null

    private fun getTake() : ActivityResultLauncher<I>?{
        if(take == null){
            // This register overload takes no LifecycleOwner, so only onDestroy releases the
            // registration.
            take = registry.register(key, contract, onResult)
        }
        return take
    }

    fun launch(i: I){
        getTake()?.launch(i)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        getTake()?.unregister()
    }

}
