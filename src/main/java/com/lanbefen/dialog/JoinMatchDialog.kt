/*
 * Collects a player's in-game user name and character id in a dialog, then sends a join request
 * for the match whose member id, match id and user name arrive as fragment arguments. newInstance
 * writes those arguments and onCreate reads them back, so the dialog must be created through
 * newInstance. The host must be a JoiningMatchActivity, because onAttach casts to it. Tapping send
 * validates both fields, checks connectivity and sends the request off the main thread. On a zero
 * status it toasts, dismisses itself and finishes the host; otherwise it toasts the server's
 * message.
 */
package com.lanbefen.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.braberen.R
import com.braberen.activity.JoiningMatchActivity
import com.braberen.pojo.PlayPojo
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector
import com.google.android.material.textfield.TextInputEditText

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class JoinMatchDialog : BaseDialogView() {

    private val TAG = "ViewReceiptDialog"

    lateinit var memberId: String
    lateinit var matchId: String
    lateinit var userName: String

    lateinit var ctx: JoiningMatchActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each key is unwrapped with !!, so a missing key throws here; if arguments is null the
        // lateinit fields stay unset and the later send tap throws when it reads memberId.
        arguments?.let {
            memberId = it.getString("param1")!!
            matchId = it.getString("param2")!!
            userName = it.getString("param3")!!
        }
    }

    companion object {
        /**
         * Values are stored under param1 to param3 in the arguments Bundle so the FragmentManager
         * keeps them across recreation; onCreate reads the same keys.
         */
        fun newInstance(memberId: String, matchId: String, userName: String, ctx: JoiningMatchActivity) =
            JoinMatchDialog().apply {
                arguments = Bundle().apply {
                    putString("param1", memberId)
                    putString("param2", matchId)
                    putString("param3", userName)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.dialogue_join_match, container, false);

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_send).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(p0: View?) {

                // Connectivity is sampled on every tap before validation, but it is only consulted
                // once both fields are non-empty.
                var isInternetConnected: Boolean = ConnectionDetector.isConnected(activity!!)

                var userName =
                    requireView().findViewById<TextInputEditText>(R.id.et_pubg_user_name).text.toString()
                        .trim()
                var charcterId =
                    requireView().findViewById<TextInputEditText>(R.id.et_character_id).text.toString()
                        .trim()

                // Checks run in order, so with both fields blank only the user-name message
                // appears; because of the trim, a field of only spaces counts as empty.
                if (userName.isEmpty()) {

                    showValidationMessage(AppConstant.EMPTY_PUBG_USER_NAME_MESSAGE)

                } else if (charcterId.isEmpty()) {

                    showValidationMessage(AppConstant.EMPTY_CHARACTER_ID_MESSAGE)

                } else {

                    if (isInternetConnected) {

                        // The subscription is kept in the inherited compositeDisposable.
                        // subscribeOn runs the call on the IO scheduler, and observeOn delivers
                        // the result on the main thread, where the toasts, dismissal and finish
                        // run.
                        compositeDisposable.add(
                            requestInterface.joinMatch(
                                "joinmatch",
                                memberId, matchId,
                                this@JoinMatchDialog.userName, userName, charcterId
                            )

                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(
                                    { pojo: PlayPojo ->

                                        if (pojo.status == 0) {

                                            showToast("Match Joined")


                                            dismissDialog(TAG)


                                            // ctx is the host activity captured in onAttach, so a
                                            // successful join also closes the joining screen.
                                            ctx.finish()
                                        } else {
                                            showToast(pojo.message)
                                        }

                                    }
                                    ,
                                    { throwable: Throwable ->
                                        showToast(getString(R.string.request_failure))
                                        println(throwable)
                                    }


                                )

                        )


                    } else {

                        showValidationMessage(AppConstant.INTERNET_FAILURE)

                    }

                }
            }

        })
    }

    /**
     * Adds the dialog to fragmentManager using TAG as the fragment tag.
     */
    internal fun show(fragmentManager: FragmentManager) {

        super.show(fragmentManager, TAG)

    }

    public fun showToast(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    public fun showValidationMessage(erroCode: Int) {

        // Codes other than the two empty-field ones and INTERNET_FAILURE match no branch and
        // show nothing.
        if (erroCode == AppConstant.EMPTY_PUBG_USER_NAME_MESSAGE) {
            Toast.makeText(
                activity,
                getString(R.string.empty_pubg_name_error_message),
                Toast.LENGTH_LONG
            ).show()

        } else if (erroCode == AppConstant.EMPTY_CHARACTER_ID_MESSAGE) {
            Toast.makeText(
                activity,
                getString(R.string.empty_character_id_error_message),
                Toast.LENGTH_LONG
            ).show()
        } else if (erroCode == AppConstant.INTERNET_FAILURE) {
            showToast(getString(R.string.internet_failure))
        }


    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the dialog is attached to any other activity.
        ctx = context as JoiningMatchActivity
    }

}
