package com.calrofen.hmp.main

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Message and button labels are fixed when the fragment is constructed, and kept in its arguments,
 * so that a fragment the system recreates (rotation, process restore) shows them again.
 */
class BaseDialogFragment() : DialogFragment(){

    constructor(message: String, positive: String, negative: String) : this() {
        arguments = Bundle().apply {
            putString("message", message)
            putString("positive", positive)
            putString("negative", negative)
        }
    }

    private val message get() = requireArguments().getString("message")
    private val positive get() = requireArguments().getString("positive")
    private val negative get() = requireArguments().getString("negative")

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
