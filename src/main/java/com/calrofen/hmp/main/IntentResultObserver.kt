/*
 * Starts activities for a result through a StartActivityForResult launcher registered under the
 * given key on the first launch call. Each returned ActivityResult, with its result code and data
 * intent, goes to onResult, and the cached launcher is unregistered when the observed owner is
 * destroyed.
 */
package com.calrofen.hmp.main

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class IntentResultObserver(
    private val registry: ActivityResultRegistry,
    private val key: String = "key",
    private val onResult: (ActivityResult) -> Unit
) : DefaultLifecycleObserver{

    private var take: ActivityResultLauncher<Intent>? = null

    private fun getTake() : ActivityResultLauncher<Intent>?{
        if(take == null){
            // Registrations are looked up by key, so observers sharing one registry need distinct
            // keys rather than the default.
            take = registry.register(key,
                ActivityResultContracts.StartActivityForResult(),
                ActivityResultCallback { onResult(it) })
        }
        return take
    }

    fun launch(intent: Intent){
        getTake()?.launch(intent)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        getTake()?.unregister()
    }

}
