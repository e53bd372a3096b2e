/*
 * Shows a match's prize breakdown in a dialog. newInstance stores seven strings in the argument
 * bundle under keys param1 to param7. onCreate copies them into the lateinit fields. onCreateView
 * inflates the layout, and onViewCreated writes each value into its TextView. The dialog must be
 * built through newInstance: without arguments the fields stay unset, and onViewCreated then
 * throws UninitializedPropertyAccessException.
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
import androidx.fragment.app.FragmentManager
import com.braberen.R

class PrizePoolDialog : BaseDialogView() {
    /**
     * Passed as the fragment tag when show adds this dialog.
     */
    private val TAG = "ViewReceiptDialog"

    lateinit var nameOfMatch: String
    lateinit var matchId: String
    lateinit var winner: String
    lateinit var runner1: String
    lateinit var runner2: String
    lateinit var perKill: String
    lateinit var totalPrize: String
    lateinit var mView: View

    companion object {

        fun newInstance(
            nameOfMatch: String?,
            matchId: String?,
            winner: String?,
            runner1: String?,
            runner2: String?,
            perKill: String?,
            totalPrize: String?,
        ): PrizePoolDialog {
            val fragment = PrizePoolDialog()
            val args = Bundle()
            // The key for each value must match the key onCreate reads it back with.
            args.putString("param1", nameOfMatch)
            args.putString("param2", matchId)
            args.putString("param3", winner)
            args.putString("param4", runner1)
            args.putString("param5", runner2)
            args.putString("param6", perKill)
            args.putString("param7", totalPrize)
            fragment.arguments = args


            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Each !! throws NullPointerException if the matching newInstance argument was null,
            // even though the factory accepts nullable strings.
            nameOfMatch = it.getString("param1")!!
            matchId = it.getString("param2")!!
            winner = it.getString("param3")!!
            runner1 = it.getString("param4")!!
            runner2 = it.getString("param5")!!
            perKill = it.getString("param6")!!
            totalPrize = it.getString("param7")!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.dialogue_prize_pool, container)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Drops the title bar and makes the window background transparent, so only the inflated
        // layout is visible.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(
            STYLE_NO_FRAME,
            android.R.style.Theme
        )
        val tvMatchName = getView()!!.findViewById<TextView>(R.id.tv_match_name)
        // For example, nameOfMatch "Solo" and matchId "12" give "Solo- Match #12".
        tvMatchName.text = "$nameOfMatch- Match #${matchId}"

        val tvWinner = getView()!!.findViewById<TextView>(R.id.tv_winner)
        // The remaining labels put a caption before the raw value and "Play Coins" after it, for
        // example "Winner - 500 Play Coins".
        tvWinner.text = "Winner - $winner Play Coins"

        val tvRunner1 = getView()!!.findViewById<TextView>(R.id.tv_rnner_up1)
        tvRunner1.text = "Runner Up 1 - $runner1 Play Coins"


        val tvRunner2 = getView()!!.findViewById<TextView>(R.id.tv_rnner_up2)
        tvRunner2.text = "Runner Up 2 - $runner2 Play Coins"


        val tvPerKill = getView()!!.findViewById<TextView>(R.id.tv_per_kill)
        tvPerKill.text = "Per Kill - $perKill Play Coins"
        val tvTotalPrize = getView()!!.findViewById<TextView>(R.id.tv_total_prize)
        tvTotalPrize.text = "Total Prize - $totalPrize Play Coins"

    }

    internal fun show(fragmentManager: FragmentManager) {
        // Shows the dialog through the given manager under TAG.
        super.show(fragmentManager, TAG)
    }

    fun showToast(message: String?) {
        // Shows the message as a long toast, using the host activity as the context.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

}
