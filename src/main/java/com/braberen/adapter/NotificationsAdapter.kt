/*
 * Shows notification texts in a RecyclerView, one row per entry of the list given at construction.
 * The adapter never adds to that list and has no clear step. Each bind simply overwrites the row's
 * single text view with the entry's notification string, and a null value leaves that view empty.
 */
package com.braberen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.braberen.R
import com.valrono.pojo.NotificationDataPojo
import kotlinx.android.synthetic.main.item_notifications.view.*

import java.util.ArrayList

class NotificationsAdapter(
    private val teamList: ArrayList<NotificationDataPojo>
) : RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return teamList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notifications, parent, false))
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun onBind(position: Int) {
            val response = teamList[position]
            inflateData(
                response.notification
            )
        }

        private fun inflateData(
            notification: String?
        ) {
            itemView.tv_id.text = notification
        }

    }


}
