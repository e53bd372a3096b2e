/*
 * Shows participants in a RecyclerView, one row per list entry, each with a rank, a username and a
 * bidding amount. Each bind reads the list by position, so the adapter must be notified whenever
 * the list changes size.
 */
package com.braberen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.braberen.R
import com.braberen.pojo.ParticipantsDataPojo

import java.util.ArrayList

class ParticipantsListAdapter(
    private val teamList: ArrayList<ParticipantsDataPojo>
) : RecyclerView.Adapter<ParticipantsListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_participants_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = teamList.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

         fun onBind(position: Int) {
             // Destructuring is by position, so the names follow the property order of
             // ParticipantsDataPojo; the third component is not shown.
             val (username, biddingAmount, _) = teamList[position]
             inflateData(username, position, biddingAmount)
        }

        private fun inflateData(username: String?, position: Int, biddingAmount: String?) {
            // The rank is the adapter position plus one, so the first row reads 1.
            itemView.findViewById<TextView>(R.id.tv_pos).text = "${position+1}"
            itemView.findViewById<TextView>(R.id.tv_name).text = username
            itemView.findViewById<TextView>(R.id.tv_bid).text = biddingAmount
        }

    }

}
