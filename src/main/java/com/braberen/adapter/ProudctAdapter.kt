/*
 * Displays products as cards showing the name, the price, a default image and a countdown built
 * from the product's bid open time. Binding first clears the holder's icon and name, then
 * destructures the item and fills the views. It then tags the card with its position so the
 * fragment's click handler can look the item up. More items can be appended through
 * addServiceToList, which refreshes every row.
 */
package com.braberen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.braberen.R
import com.braberen.fragment.HomeFragment
import com.braberen.pojo.ProductPojo
import com.braberen.util.AppConstant
import com.braberen.util.extension.loadImage

import java.util.concurrent.TimeUnit

/**
 * Card clicks go to the fragment passed in, which handles them in its onClick.
 */
class ProudctAdapter(
    private val serviceList: MutableList<ProductPojo.ProductData>,private val ctx: HomeFragment) : RecyclerView.Adapter<ProudctAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_product_popular, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = serviceList.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Clearing first resets the image and name left over from the item this holder showed
        // last.
        holder.clear()
        holder.onBind(position)
    }

    internal fun addServiceToList(serviceList: List<ProductPojo.ProductData>) {
        // New items are appended to the list the adapter reads from, so positions already bound
        // stay valid. notifyDataSetChanged then rebinds all rows, not only the new ones.
        this.serviceList.addAll(serviceList)
        this.notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun clear() {
            itemView.findViewById<ImageView>(R.id.service_icon).setImageDrawable(null)
            itemView.findViewById<TextView>(R.id.service_name).text = ""
        }

        fun onBind(position: Int) {

            with (serviceList[position]) {

                // Destructuring is positional, so these names must follow the declaration order of
                // ProductData's properties.
                val (nameOfProduct,
                productId,
                productCategory,
                auctionPrice,
                actualPrice,
                bidOpenTime,
                bidCloseTime,
                description,
                defaultImage,
                slideimage1,
                slideimage2,
                slideimage3,
                slideimage4) = this


                inflateData(
                    nameOfProduct,
                    productId,
                    productCategory,
                    auctionPrice,
                    actualPrice,
                    bidOpenTime,
                    bidCloseTime,
                    description,
                    defaultImage,
                    slideimage1,
                    slideimage2,
                    slideimage3,
                    slideimage4
                )

                setItemClickListener(productId, position)

            }

        }

        private fun setItemClickListener(itemID: String?, position: Int) {
            itemView.findViewById<CardView>(R.id.trending_item).setOnClickListener(ctx)
            // Only the position is stored as a tag, under R.string.service, for the click handler
            // to read back.
            itemView.findViewById<CardView>(R.id.trending_item).setTag(R.string.service, position)
        }

        private fun inflateData(
            nameOfProduct: String?,
           productId: String?,
            productCategory: String?,
            auctionPrice: String?,
            actualPrice: String?,
            bidOpenTime: Int,
            bidCloseTime: String?,
            description: String?,
            defaultImage: String,
            slideimage1: String,
            slideimage2: String,
            slideimage3: String,
            slideimage4: String
        ) {
            itemView.findViewById<TextView>(R.id.service_name).text = nameOfProduct
            itemView.findViewById<TextView>(R.id.product_price).text = "Rs. $actualPrice"
            // The default image field holds a path that is appended to the base product image URL.
            itemView.findViewById<ImageView>(R.id.service_icon).loadImage(AppConstant.BASE_PRODUCT_IMAGE_URL + defaultImage)

            // bidOpenTime is taken as seconds and converted to milliseconds. Widening to Long
            // before multiplying keeps large values from overflowing Int.
            itemView.findViewById<TextView>(R.id.tv_time).text = getCountdownText(bidOpenTime.toLong()*1000)

        }

        // Formats a duration in milliseconds as "days hours minutes".
        fun getCountdownText(time: Long): CharSequence {

            val resources = itemView.resources
            var builder = StringBuilder()

            // A zero or negative duration skips everything and yields an empty string.
            if (time > 0L) {

                // Each unit is taken whole and subtracted before the next. For example, 90061000
                // ms gives 1 day, the remaining 3661000 ms gives 1 hour, and the remaining 61000
                // ms gives 1 minute.
                val days = TimeUnit.MILLISECONDS.toDays(time)
                var millis = time - TimeUnit.DAYS.toMillis(days)
                val hours = TimeUnit.MILLISECONDS.toHours(millis)
                millis -= TimeUnit.HOURS.toMillis(hours)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
                millis -= TimeUnit.MINUTES.toMillis(minutes)
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)

                if (days > 0) {
                    // getQuantityString picks the plural form for the count and formats the count
                    // into it.
                    builder.append(resources.getQuantityString(R.plurals.days, days.toInt(), days))
                    builder.append(" ")
                }

                // Once a larger unit is shown, the smaller ones are printed too, even when zero.
                // So 3600000 ms gives the hours string followed by the minutes string for 0.
                if (days > 0L || hours > 0L) {
                    builder.append(resources.getQuantityString(R.plurals.hours, hours.toInt(), hours))
                    builder.append(" ")
                }

                if (days > 0L || hours > 0L || minutes > 0L) {
                    builder.append(resources.getQuantityString(R.plurals.minutes, minutes.toInt(), minutes))
                    builder.append(" ")
                }
            }
            // Each appended part is followed by a space, so a nonempty result ends with one.
            return builder.toString()
        }

    }

}
