/*
 * Lists orders in a RecyclerView, one row per OrderDataPojo in the caller's mutable list;
 * addServiceToList extends that list and then redraws all rows. Binding blanks the five text
 * fields and unpacks all thirteen components of the entry in declaration order. It then writes a
 * labelled serial number, the amounts, the item name and the quantity, and loads the product
 * image. No click listener is set on these rows.
 */
package com.braberen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.braberen.R
import com.braberen.activity.OrderDetailActivity
import com.braberen.pojo.OrderDataPojo
import com.braberen.util.extension.loadImage
import kotlinx.android.synthetic.main.item_my_order.view.*

class MyOrderAdapter(
    private val list: MutableList<OrderDataPojo>,
    private val ctx: OrderDetailActivity
) : RecyclerView.Adapter<MyOrderAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.clear()
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_order, parent, false))

    }


    internal fun addServiceToList(teamList: List<OrderDataPojo>) {
        this.list.addAll(teamList)
        // notifyDataSetChanged rebinds every visible row, not only the ones that were added.
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun clear() {
            itemView.tv_txn_id.text = ""
            itemView.tv_net_amount.text = ""
            itemView.tv_product_name.text = ""
            itemView.tv_product_qty.text = ""
            itemView.tv_amount.text = ""
        }

        fun onBind(position: Int) {

            // The thirteen names must follow the component order of OrderDataPojo, because
            // destructuring binds by position, not by name.
            val (orderUserID, orderAmount, orderShipName,
                orderShipAddress, orderShipAddress2, itemName,
                orderID, orderstatus, orderTrackingNumber,
                orderDate, orderEmail, quantity, defaultImage) = list[position]
            inflateData(
                orderUserID, orderAmount, orderShipName,
                orderShipAddress, orderShipAddress2, itemName,
                orderID, orderstatus, orderTrackingNumber,
                orderDate, orderEmail, quantity, defaultImage)

        }

        private fun inflateData(
            orderUserID: String?, orderAmount: String?, orderShipName: String?,
            orderShipAddress: String?, orderShipAddress2: String?, itemName: String?,
            orderID: String?, orderstatus: String?, orderTrackingNumber: String?,
            orderDate: String?, orderEmail: String?, quantity: String?, defaultImage: String?
        ) {
            // Kotlin concatenation writes a null field as the text "null", for example "Qty :
            // null".
            itemView.tv_txn_id.text = "Sr No. : " + orderID
            itemView.tv_net_amount.text = "Net Amount : " + orderAmount
            itemView.tv_product_name.text = itemName
            itemView.tv_product_qty.text = "Qty : " + quantity
            itemView.tv_amount.text = "Amount : " + orderAmount
            // defaultImage is passed without any base URL prefix and must be non-null, or `!!`
            // throws NullPointerException during binding.
            loadImage(itemView.product_icon, defaultImage!!)
        }

    }


}
