/*
 * Binds a mutable list of ProductData into live-bid rows showing the auction price, the
 * struck-through actual price and a product image. Each bind clears the price texts, fills them
 * again and sets the owning ActiveBidsFragment as the click listener. The row position is stored
 * on the clicked view under tag key R.string.category so the listener can tell which item was
 * tapped. addServiceToList appends products to the same list and redraws every row.
 */
package com.braberen.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.braberen.R
import com.braberen.fragment.ActiveBidsFragment
import com.braberen.pojo.ProductPojo.ProductData
import com.braberen.util.AppConstant
import com.braberen.util.extension.loadImage

import kotlinx.android.synthetic.main.item_live_bids.view.*

class ActiveLiveBidsAdapter(private val serviceList: MutableList<ProductData>, private val ctx: ActiveBidsFragment) :
        RecyclerView.Adapter<ActiveLiveBidsAdapter.ViewHolder>() {

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // Clearing first keeps a recycled holder from showing the previous row's prices.
    holder.clear()
    holder.onBind(position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val view = inflater.inflate(R.layout.item_live_bids, parent, false)
    return ViewHolder(view)
  }

  override fun getItemCount(): Int {
    return serviceList.size
  }

  inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun clear() {
      itemView.tv_actual_price.text = ""
      itemView.tv_auction_price.text = ""
    }

    fun onBind(position: Int) {
      // Destructuring goes by component order, so components 4, 5 and 9 become auction_price,
      // actual_price and default_image; reordering ProductData's constructor changes what is
      // bound.
      val (_, _, _, auction_price, actual_price, _, _, _, default_image) = serviceList[position]
      inflateData(auction_price, actual_price, default_image)
      setItemClickListener(position)
    }

    private fun setItemClickListener(pos :Int?) {
      itemView.live_item.setOnClickListener(ctx)
      // The listener reads the position back with getTag(R.string.category); it is the position at
      // bind time.
      itemView.live_item.setTag(R.string.category,pos)
    }

    private fun inflateData(auctionPrice: String?, actualPrice: String?, defaultImage: String?) {
      itemView.tv_auction_price.text = auctionPrice
      // strike through the original price
      itemView.tv_actual_price.paintFlags = itemView.tv_actual_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
      itemView.tv_actual_price.text = actualPrice
      // The URL is BASE_PRODUCT_IMAGE_URL followed by the file name; a null default_image becomes
      // the text "null" in the concatenated string.
      loadImage(itemView.product_icon,  AppConstant.BASE_PRODUCT_IMAGE_URL+defaultImage)
    }
  }

  internal fun addServiceToList(serviceList: List<ProductData>){
    // Appends to the list given to the constructor, so any caller holding that list sees the new
    // items too.
    this.serviceList.addAll(serviceList)
    notifyDataSetChanged()
  }
}
