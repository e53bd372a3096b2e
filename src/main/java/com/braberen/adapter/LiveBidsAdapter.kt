/*
 * Shows live-bid products in a RecyclerView, one row per entry of the caller's mutable list, and
 * addServiceToList appends new entries to that list. Each bind blanks both price fields, then
 * pulls the auction price, actual price and default image out of the entry by position. It shows
 * the actual price struck through and loads the image from the product base URL. Taps go to the
 * fragment that was passed in, which reads the row's position from the tag.
 */
package com.braberen.adapter

import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.braberen.R
import com.braberen.fragment.HomeFragment
import com.braberen.pojo.ProductPojo
import com.braberen.util.AppConstant
import com.braberen.util.extension.loadImage
import kotlinx.android.synthetic.main.item_live_bids.view.*

class LiveBidsAdapter(
    private val serviceList: MutableList<ProductPojo.ProductData>,
    private val ctx: HomeFragment
) : RecyclerView.Adapter<LiveBidsAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return serviceList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.clear()
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_bids, parent, false))

    }

    internal fun addServiceToList(serviceList: List<ProductPojo.ProductData>) {
        this.serviceList.addAll(serviceList)
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun clear() {
            itemView.tv_actual_price.text = ""
            itemView.tv_auction_price.text = ""
        }

        fun onBind(position: Int) {

            // Only components 4, 5 and 9 of ProductData are used and the underscores skip the
            // rest, so reordering the data class fields changes which values land here.
            val (_, _, _, auctionPrice, actualPrice, _, _, _, defaultImage) = serviceList[position]
            inflateData(
                auctionPrice,
                actualPrice, defaultImage
            )
            setItemClickListener(position)
        }

        // The adapter position is stored as the tag so the fragment's click handler can read it
        private fun setItemClickListener(pos: Int?) {
            itemView.live_item.setOnClickListener(ctx)
            // The key is the R.string.category resource id, and the value is the adapter position
            // at the time of binding.
            itemView.live_item.setTag(R.string.category, pos)
        }

        private fun inflateData(
            auctionPrice: String?,
            actualPrice: String?,
            defaultImage: String?
        ) {
            itemView.tv_auction_price.text = auctionPrice
            // The flag is OR-ed in, so binding a recycled view again leaves it set and changes
            // nothing else in the paint flags.
            itemView.tv_actual_price.paintFlags = itemView.tv_actual_price.paintFlags or STRIKE_THRU_TEXT_FLAG
            itemView.tv_actual_price.text = actualPrice
            // A null defaultImage is appended to the base URL as the text "null".
            loadImage(itemView.product_icon, AppConstant.BASE_PRODUCT_IMAGE_URL + defaultImage)
        }
    }

}
