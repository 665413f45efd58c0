package com.calrofen.hmp.main

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Message and button labels are fixed when the fragment is constructed.
 */
class BaseDialogFragment(private val message: String, private val positive: String, private val negative: String) : DialogFragment(){

    companion object {
        const val TAG = "BaseDialogFragment"
    }

    /**
     * Both buttons just close the dialog, because their click handlers are empty.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(positive) { _, _ ->
                }
                .setNegativeButton(negative) { _, _ ->

                }.create()
        return dialog
    }
}
