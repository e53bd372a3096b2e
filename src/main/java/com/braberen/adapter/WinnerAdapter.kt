/*
 * Shows auction winners as rows from item_winner, with the product name and image, winning bid,
 * product cost, winner's name and join time. Every bind clears the product name and then refills
 * all fields from the entry at that position. addServiceToList appends more entries to the
 * caller's mutable list and redraws all rows.
 */
package com.braberen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.braberen.R
import com.braberen.fragment.WinnerFragment
import com.braberen.pojo.WinnerDataPojo
import com.braberen.util.extension.loadImage
import kotlinx.android.synthetic.main.item_winner.view.*

class WinnerAdapter(private val serviceList: MutableList<WinnerDataPojo>, private val ctx: WinnerFragment) : RecyclerView.Adapter<WinnerAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return serviceList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
       holder.clear()
        holder.onBind(position)
    }

    internal fun addServiceToList(serviceList: List<WinnerDataPojo>) {
        this.serviceList.addAll(serviceList)
        notifyDataSetChanged()
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_winner, parent, false))
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        fun clear() {
            itemView.product_name.text=""
        }

        fun onBind(position : Int) {

            // Positional destructuring takes WinnerDataPojo's first seven components, so their
            // order must match these names.
            var(joinTime, username, biddingAmount, mobile,actualPrice,nameOfProduct,defaultImage) = serviceList.get(position)
            inflateData(joinTime, username, biddingAmount, mobile,actualPrice,nameOfProduct,defaultImage)

        }


        private fun inflateData(joinTime: String?, username: String?, biddingAmount: String?, mobile: String?,actualPrice: String?,nameOfProduct: String?,defaultImage: String?) {

            itemView.product_name.text=nameOfProduct
            itemView.tv_win_price.text=biddingAmount
            itemView.tv_product_cost.text=actualPrice
            itemView.tv_winner.text=username
            itemView.tv_date.text=joinTime
            // The not-null assertion throws NullPointerException when an entry has no
            // defaultImage; the value goes to loadImage as it is, with no base URL added.
            itemView.product_icon.loadImage(defaultImage!!)


        }

    }
}
