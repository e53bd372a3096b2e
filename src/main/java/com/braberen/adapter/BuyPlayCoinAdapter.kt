/*
 * Lists play-coin packages, one row per amount string. Each row has a buy button whose label and
 * tag both carry that amount, and clicks go to the hosting context.
 */
package com.braberen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.braberen.R

import kotlinx.android.synthetic.main.item_buy_coin.view.*

class BuyPlayCoinAdapter(private val teamList: ArrayList<String>) : RecyclerView.Adapter<BuyPlayCoinAdapter.ViewHolder>() {


  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.onBind(position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val view = inflater.inflate(R.layout.item_buy_coin, parent, false)
    return ViewHolder(view)
  }

  override fun getItemCount(): Int {
    return teamList.size
  }


  inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun onBind(position: Int) {
      inflateData(teamList[position])
      setListener(teamList[position])
    }

    private fun setListener(amount : String) {
      // The hosting context must implement View.OnClickListener, or this cast throws
      // ClassCastException. The listener reads the amount under tag key R.string.prize_pool.
      itemView.tv_buy.setOnClickListener(itemView.context as View.OnClickListener)
      itemView.tv_buy.setTag(R.string.prize_pool, amount)
    }

    private fun inflateData(amount : String) {
      // For the amount "100" the label is "Buy for ", then the R.string.Rs text, then "100".
      itemView.tv_buy.text =
              "Buy for "+itemView.context.resources.getString(R.string.Rs) + amount
      itemView.tv_title.text = "${amount}Play Coins"
    }
  }
}
