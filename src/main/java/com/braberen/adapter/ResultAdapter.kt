/*
 * Supplies rows inflated from item_result, one per PlayPojo entry in teamList; the row count
 * follows the list's current size.
 */
package com.braberen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.braberen.R
import com.braberen.pojo.PlayPojo

class ResultAdapter(private val teamList: ArrayList<PlayPojo>) : RecyclerView.Adapter<ResultAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return teamList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent still supplies the layout params.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_result, parent, false))
    }


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun onBind(position : Int) {

        }


        private fun inflateData(amount: String, time: String, narration: String, type: String, balance: String,rechargeStatus: String,operator: String) {



        }

    }
}
