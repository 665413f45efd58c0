/*
 * Holds a static crash-setup entry point whose body does nothing.
 */
package com.calrofen.hmp.main

import android.content.Context

class EnvLoad{

    companion object{

        fun initCrash(context: Context){
        }

    }

}
