/*
 * Displays products as cards inflated from item_product_popular, each showing the name, price,
 * image and a countdown derived from the product's bid open time. Every bind runs clear() and then
 * onBind(), which destructures the ProductData at that position, fills the views through
 * inflateData and routes the card's clicks to the hosting context. The adapter holds the caller's
 * mutable list itself, so changes made through addServiceToList or by the caller both alter what
 * is shown.
 */
package com.braberen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.braberen.R
import com.braberen.pojo.ProductPojo.ProductData
import com.braberen.util.AppConstant
import com.braberen.util.extension.loadImage
import kotlinx.android.synthetic.main.item_product_popular.view.*
import java.util.concurrent.TimeUnit

class ProudctListAdapter(private val serviceList: MutableList<ProductData>) : RecyclerView.Adapter<ProudctListAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return serviceList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
       holder.clear()
        holder.onBind(position)
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_product_popular, parent, false))
    }

    /**
     * Appends to the shared backing list; notifyDataSetChanged then redraws every row, since no
     * changed range is reported.
     */
    internal fun addServiceToList(serviceList: List<ProductData>) {
        this.serviceList.addAll(serviceList)
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        /**
         * Blanks the icon and name before rebinding, so a recycled card does not show the previous
         * product's image while the new one loads.
         */
        fun clear() {
            itemView.findViewById<ImageView>(R.id.service_icon).setImageDrawable(null)
            itemView.service_name.text=""
        }

        fun onBind(position : Int) {
             // Destructuring is positional: the thirteen names take ProductData's component1 to
             // component13 in order, so reordering the data class's properties mislabels them
             // here.
             var (nameOfProduct, productId, productCategory, auctionPrice, actualPrice, bidOpenTime, bidCloseTime, description, defaultImage, slideimage1, slideimage2, slideimage3, slideimage4) = serviceList.get(position)
            inflateData(nameOfProduct, productId, productCategory, auctionPrice, actualPrice, bidOpenTime, bidCloseTime, description, defaultImage, slideimage1, slideimage2, slideimage3, slideimage4)
            setItemClickListener(productId, position)
        }

        // Clicks go to the hosting context; the item position is kept as the card's tag.
        private fun setItemClickListener(itemID: String?, position: Int) {
            val imageRequest: CardView = itemView.findViewById(R.id.trending_item)
            // The cast requires the view's context to implement View.OnClickListener; otherwise
            // binding throws ClassCastException.
            imageRequest.setOnClickListener(itemView.context as View.OnClickListener)
            itemView.findViewById<CardView>(R.id.trending_item).setTag(R.string.service, position)
        }

        private fun inflateData(nameOfProduct: String?, productId: String?, productCategory: String?, auctionPrice: String?, actualPrice: String?, bidOpenTime: Int, bidCloseTime: String?, description: String?, defaultImage: String?, slideimage1: String?, slideimage2: String?, slideimage3: String?, slideimage4: String?) {

            itemView.service_name.text = nameOfProduct
            // String concatenation turns a null actualPrice into the text Rs. null.
            itemView.product_price.text = "Rs. " + actualPrice
            itemView.service_icon.loadImage(AppConstant.BASE_PRODUCT_IMAGE_URL+defaultImage)
            // bidOpenTime is taken as seconds and scaled to milliseconds; the Int is widened to
            // Long before multiplying, so the product cannot overflow.
            itemView.tv_time.text=getCountdownText(bidOpenTime.toLong()*1000)

        }

        /**
         * Splits a millisecond span into days, hours and minutes and joins their plural strings,
         * each followed by a space. For 90,060,000 ms there is 1 day, and the remainder of
         * 3,660,000 gives 1 hour and 1 minute. Once a larger unit appears, the smaller ones appear
         * even when zero, so 86,400,000 ms gives days, 0 hours and 0 minutes. Zero or negative
         * input returns an empty string.
         */
        fun getCountdownText(time: Long): CharSequence {
            if (time > 0) {
                val resources = itemView.resources
                val sb = StringBuilder()
                val days = TimeUnit.MILLISECONDS.toDays(time)
                var millis = time - TimeUnit.DAYS.toMillis(days)
                val hours = TimeUnit.MILLISECONDS.toHours(millis)
                millis -= TimeUnit.HOURS.toMillis(hours)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
                millis -= TimeUnit.MINUTES.toMillis(minutes)
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)
                // Only show days if at least 1.
                if (days > 0) {
                    sb.append(resources.getQuantityString(R.plurals.days,
                            days.toInt(), days)).append(" ")
                }
                // Only show hours if at least 1 or if days at least 1.
                if (days > 0 || hours > 0) {
                    sb.append(resources.getQuantityString(R.plurals.hours,
                            hours.toInt(), hours)).append(" ")
                }
                // Only show minutes if at least 1 or if days or hours at least 1.
                if (days > 0 || hours > 0 || minutes > 0) {
                    sb.append(resources.getQuantityString(R.plurals.minutes,
                            minutes.toInt(), minutes)).append(" ")
                }

                return sb.toString()
            }
            return ""
        }
    }
}
