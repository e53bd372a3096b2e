/*
 * Binds a read-only list of BidHistoryDataPojo into bid-history rows that show the product name,
 * the bid amount, the actual price and an image. The rows set no click listener. Each bind clears
 * the product name and then fills every text view again. default_image goes to loadImage with no
 * base URL prefix, unlike in the live-bids adapter.
 */
package com.braberen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.braberen.R
import com.braberen.pojo.BidHistoryDataPojo
import com.braberen.util.extension.loadImage

import kotlinx.android.synthetic.main.item_bid_history.view.*

class BidHistoryAdapter(private val serviceList: List<BidHistoryDataPojo>) :
        RecyclerView.Adapter<BidHistoryAdapter.ViewHolder>() {

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.clear()
    holder.onBind(position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val view = inflater.inflate(R.layout.item_bid_history, parent, false)
    return ViewHolder(view)
  }

  override fun getItemCount(): Int {
    return serviceList.size
  }

  inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun clear() {
      itemView.product_name.text = ""
    }

    fun onBind(position: Int) {
      // These names follow components 1 to 8 of BidHistoryDataPojo in constructor order, so each
      // value is bound by position and not by property name.
      val (customer_bid_id, bidding_amount, product_id, default_image, bidding_date
              , name_of_product, auction_price, actual_price) = serviceList[position]

      inflateData(bidding_amount, product_id, default_image, name_of_product, auction_price, actual_price)
    }


    private fun inflateData(bidding_amount: String?, product_id: String?, default_image: String?,
                            name_of_product: String?, auction_price: String?, actual_price: String?) {

      itemView.tv_win_price.text = bidding_amount
      itemView.product_name.text = name_of_product

      //for win price
      itemView.tv_win_price.text = bidding_amount
      itemView.tv_product_cost.text = actual_price

      // default_image must be non-null, or the !! throws during binding.
      loadImage(itemView.product_icon, default_image!!)
    }
  }
}
