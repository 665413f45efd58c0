/*
 * Lifecycle-aware permission request that registers a RequestMultiplePermissions launcher under
 * the given key on the first launch. It passes each result map of permission name to granted flag
 * on to onResult, and unregisters when the observed owner is destroyed.
 */
package com.calrofen.hmp.main

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class BasePermissionObserver(
    private val registry: ActivityResultRegistry,
    private val key: String = "key",
    private val onResult: (Map<String, Boolean>) -> Unit
) : DefaultLifecycleObserver{

    private var take: ActivityResultLauncher<Array<String>>? = null

    private fun getTake() : ActivityResultLauncher<Array<String>>?{
        if(take == null){
            take = registry.register(key, ActivityResultContracts.RequestMultiplePermissions(), ActivityResultCallback { onResult(it) })
        }
        return take
    }

    fun launch(list: Array<String>){
        getTake()?.launch(list)
    }

    /**
     * If launch never ran, getTake registers here first and the registration is then released at
     * once.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        getTake()?.unregister()
    }

}
