/*
 * Displays read-only details of a player's entry in a match: the match name and number, the
 * in-game user name, the character id, and the room id and password. Values pass from newInstance
 * through the fragment arguments into the lateinit fields in onCreate. onViewCreated then writes
 * them into the text views of the prize-pool layout, so the dialog must be built by newInstance
 * before it is shown.
 */
package com.lanbefen.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.braberen.R

class ParticipationDetailDialog : BaseDialogView() {

    private val TAG = "ViewReceiptDialog"
    lateinit var pubgUserName: String
    lateinit var characterId: String
    lateinit var roomId: String
    lateinit var roomPass: String
    lateinit var nameOfMatch: String
    lateinit var matchId: String
    lateinit var mView: View

    companion object {
        /**
         * All six values may be null here. A room id or password not published yet shows as
         * empty; any other null argument makes creation throw, since onCreate unwraps it with !!.
         */
        fun newInstance(
            pubgUserName: String?,
            characterId: String?,
            roomId: String?,
            roomPass: String?,
            nameOfMatch: String?,
            matchId: String?
        ) =
            ParticipationDetailDialog().apply {
                arguments = Bundle().apply {
                    putString("param1", pubgUserName)
                    putString("param2", characterId)
                    putString("param3", roomId)
                    putString("param4", roomPass)
                    putString("param5", nameOfMatch)
                    putString("param6", matchId)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

            pubgUserName = it.getString("param1")!!
            characterId = it.getString("param2")!!
            // With the empty-string fallback, an unpublished room reads "Room ID - " and "Room
            // Pass - " with nothing after the dash.
            roomId = it.getString("param3", "")
            roomPass = it.getString("param4", "")
            nameOfMatch = it.getString("param5")!!
            matchId = it.getString("param6")!!


        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated view is also kept in mView, although the later lookups go through
        // requireView.
        mView = inflater.inflate(R.layout.dialogue_prize_pool, container)

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // dialog is non-null only when the fragment is shown as a dialog, for example through
        // show(); embedding it as an ordinary fragment makes these !! throw.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        setStyle(
            DialogFragment.STYLE_NO_FRAME,
            android.R.style.Theme
        );

        // For nameOfMatch "Solo" and matchId "12", the title reads "Solo - Match #12".
        requireView().findViewById<TextView>(R.id.tv_match_name).setText(
            nameOfMatch + " - Match #" + matchId
        )
        // The layout's winner and two runner-up rows are reused as labelled rows for the user
        // name, character id and room id, and its per-kill row holds the room password.
        requireView().findViewById<TextView>(R.id.tv_winner).setText(
            "PUBG User Name - " + pubgUserName
        )
        requireView().findViewById<TextView>(R.id.tv_rnner_up1).setText(
            "Character ID - " + characterId
        )
        requireView().findViewById<TextView>(R.id.tv_rnner_up2).setText(
            "Room ID - " + roomId
        )
        requireView().findViewById<TextView>(R.id.tv_per_kill).setText(
            "Room Pass - " + roomPass
        )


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

}
