/*
 * Shows cart items from a list of CartDataPojo, each row with the product name, the bid amount as
 * its price and an image. Each row also has a remove icon whose clicks go to the owning
 * CartFragment. The product_id is stored on that icon under tag key R.string.service so the
 * listener can tell which product to remove. Binding clears the image and texts first, so recycled
 * rows start blank.
 */
package com.braberen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.braberen.R
import com.braberen.fragment.CartFragment
import com.braberen.pojo.CartDataPojo
import com.braberen.util.extension.loadImage

import kotlinx.android.synthetic.main.item_cart_product.view.*

class CartAdapter(private val serviceList: List<CartDataPojo>, private val ctx: CartFragment) :
        RecyclerView.Adapter<CartAdapter.ViewHolder>() {

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.clear()
    holder.onBind(position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val view = inflater.inflate(R.layout.item_cart_product, parent, false)
    return ViewHolder(view)
  }

  override fun getItemCount(): Int {
    return serviceList.size
  }

  inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var check = false
    fun clear() {
      itemView.product_image.setImageDrawable(null)
      itemView.tv_product_name.text = ""
      itemView.tv_offer_price.text = ""
    }

    fun onBind(position: Int) {
      // The product id is kept for the remove icon's tag; inflateData receives the same value as
      // its productId argument.
      val id = serviceList[position].product_id
      inflateData(serviceList[position].name_of_product, serviceList[position].default_image,
              serviceList[position].bidding_amount, position, serviceList[position].product_id)
      setItemClickListener(id)

    }

    private fun setItemClickListener(itemId: String) {
      itemView.iv_remove.setOnClickListener(ctx)
      // The tag holds the product id rather than the position, so the listener works with the id.
      itemView.iv_remove.setTag(R.string.service,itemId)
    }

    private fun inflateData(name: String, image: String?, price: String,
                            position: Int, productId: String) {
      itemView.tv_product_name.text = name
      // A bidding_amount of "250" displays as "Price Rs. 250".
      itemView.tv_offer_price.text = "Price Rs. $price"
      // image must be non-null, or the !! throws while the row binds.
      loadImage(itemView.product_image, image!!)
    }
  }
}
