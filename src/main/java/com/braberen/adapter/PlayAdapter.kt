/*
 * Binds a list of matches to rows that show the name, schedule, fees, prize details, a banner and
 * how many spots are filled. Each bind destructures the item at the position and writes every
 * field into the row's views through inflateData. setListener then attaches the fragment as the
 * click listener and stores the values the fragment needs as view tags. Rows are recycled, so each
 * bind sets the join button's text and enabled state from scratch.
 */
package com.braberen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.braberen.R
import com.braberen.fragment.CategoryFragment
import com.braberen.pojo.PlayDataPojo
import com.braberen.util.extension.loadImage

import java.util.ArrayList

/**
 * The join and prize pool views are wired to the fragment passed in, which handles their clicks.
 */
class PlayAdapter(
    private val teamList: ArrayList<PlayDataPojo>,
    val ctx: CategoryFragment
    ) : RecyclerView.Adapter<PlayAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_play, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = teamList.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun onBind(position: Int) {

            // Destructuring is by position, not by name, so this order must match the declaration
            // order of PlayDataPojo's properties.
            val (matchId,
                nameOfMatch,
                sheduleDate,
                sheduleTime,
                entryFee,
                matchType,
                version,
                map,
                aboutMatch,
                perKill,
                winner,
                runner1,
                runner2,
                totalPrize,
                image,
                limitParticipants,
                totaljoin, joinstatus) = teamList[position]


            inflateData(
                matchId,
                nameOfMatch,
                sheduleDate,
                sheduleTime,
                entryFee,
                matchType,
                version,
                map,
                aboutMatch,
                perKill,
                winner,
                runner1,
                runner2,
                totalPrize,
                image,
                limitParticipants,
                totaljoin, joinstatus
            )

            // Listeners and tags are set again on every bind because a recycled view still carries
            // the tags of its previous item.
            setListener(position, matchId, entryFee)

        }

        private fun setListener(
            position: Int,
            matchId: String?,
            entryFee: String?
        ) {
            // The fragment reads the row data back with getTag using these resource keys. The
            // prize pool view carries the position under R.string.prize_pool. The join view
            // carries the match id under that same key and the entry fee under R.string.entry_fee.
            itemView.findViewById<TextView>(R.id.tv_prize_pool).setOnClickListener(ctx)
            itemView.findViewById<TextView>(R.id.tv_prize_pool).setTag(R.string.prize_pool, position)
            itemView.findViewById<TextView>(R.id.tv_join).setOnClickListener(ctx)
            itemView.findViewById<TextView>(R.id.tv_join).setTag(R.string.prize_pool, matchId)
            itemView.findViewById<TextView>(R.id.tv_join).setTag(R.string.entry_fee, entryFee)
        }

        private fun inflateData(
            matchId: String?,
            nameOfMatch: String?,
            sheduleDate: String?,
            sheduleTime: String?,
            entryFee: String?,
            matchType: String?,
            version: String?,
            map: String?,
            aboutMatch: String?,
            perKill: String?,
            winner: String?,
            runner1: String?,
            runner2: String?,
            totalPrize: String?,
            image: String?,
            limitParticipants: String?,
            totaljoin: String?,
            joinstatus: String?
        ) {

            itemView.findViewById<TextView>(R.id.tv_id).text = "$nameOfMatch - Match #$matchId"
            itemView.findViewById<TextView>(R.id.tv_time).text = "Time: $sheduleDate at$sheduleTime"
            itemView.findViewById<TextView>(R.id.tv_prize_pool).text = totalPrize
            itemView.findViewById<TextView>(R.id.tv_per_kill).text = perKill
            itemView.findViewById<TextView>(R.id.tv_entry_fee).text = entryFee
            itemView.findViewById<TextView>(R.id.tv_type).text = matchType
            itemView.findViewById<TextView>(R.id.tv_version).text = version
            itemView.findViewById<TextView>(R.id.tv_map).text = map
            image?.let { itemView.findViewById<ImageView>(R.id.iv_banner).loadImage(it) }
            // limitParticipants must be non-null integer text, or this throws; a null join count
            // counts as 0. For example, a limit of "100" with totaljoin "37" shows "63 spot left".
            itemView.findViewById<TextView>(R.id.tv_remaining_matches).text = "${limitParticipants!!.toInt() - (totaljoin?.toInt() ?: 0)} spot left"
            // A null join count is shown as 0 here too.
            itemView.findViewById<TextView>(R.id.tv_participants).text = (totaljoin ?: "0") + "/" + limitParticipants

            // joinstatus must be non-null integer text. A value of 1 means already joined and
            // disables the button, and any other value re-enables it. Both branches set the text
            // and state because the view may be recycled from a row with the other status.
            if (joinstatus!!.toInt() == 1) {
                itemView.findViewById<TextView>(R.id.tv_join).text = "Match Joined"
                itemView.findViewById<TextView>(R.id.tv_join).isEnabled = false
            } else {
                itemView.findViewById<TextView>(R.id.tv_join).text = "Join"
                itemView.findViewById<TextView>(R.id.tv_join).isEnabled = true
            }


           // The progress bar only displays a value and is disabled. Its max is the participant
           // limit and its progress is the join count, so a join count of "37" against a limit of
           // "100" fills it 37 percent.
           itemView.findViewById<ProgressBar>(R.id.seekBar).isEnabled = false
            itemView.findViewById<ProgressBar>(R.id.seekBar).max = limitParticipants?.toInt()!!
            // As in the spot count, a null join count falls back to 0.
            itemView.findViewById<ProgressBar>(R.id.seekBar).progress = totaljoin?.toInt() ?: 0

        }

    }

}
