package com.lanbefen.dialog

import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import com.braberen.R
import com.braberen.util.network.ApiClient
import com.braberen.util.network.RequestInterface
import io.reactivex.disposables.CompositeDisposable

/**
 * Shared base of the dialogs: the API interface, the layout's progress bar and dismissal by tag.
 */
open class BaseDialogView : DialogFragment() {
    /**
     * Built when the dialog object is made, using the base URL current at that moment.
     */
    val requestInterface: RequestInterface = ApiClient.getClient().create(RequestInterface::class.java)
    // The dialog's requests; disposed with its view, so no callback reaches a dismissed dialog.
    val compositeDisposable = CompositeDisposable()

    override fun onDestroyView() {
        // clear() rather than dispose() keeps the container usable if the dialog makes a new view
        // later.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    fun showProgress() {
        // Does nothing before the view exists, or when the layout has no progressbar.
        view?.findViewById<ProgressBar>(R.id.progressbar)?.visibility = View.VISIBLE
    }

    fun hideProgress() {
        view?.findViewById<ProgressBar>(R.id.progressbar)?.visibility = View.GONE
    }

    /**
     * Throws when this dialog is not attached. An unknown tag does nothing.
     */
    fun dismissDialog(tag: String) {
        (requireFragmentManager().findFragmentByTag(tag) as? DialogFragment)?.dismiss()
    }
}
