/*
 * Shows category entries in a RecyclerView, one row per item of the caller's mutable list, which
 * the adapter keeps and later appends to. Each bind first blanks the name. It then unpacks the
 * entry into name, position, id, image and bid total, fills the row, and sends taps to the
 * fragment that was passed in, with the category name attached to the row as a tag.
 */
package com.braberen.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.braberen.R
import com.braberen.fragment.CategoryFragment
import com.braberen.pojo.CategoryPojo
import com.braberen.util.extension.loadImage
import kotlinx.android.synthetic.main.item_category.view.*

class CategoryAdapter(
    private val serviceList: MutableList<CategoryPojo.CategoryData>,
    private val ctx: CategoryFragment
) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return serviceList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.clear()
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false))

    }

    internal fun addServiceToList(serviceList: List<CategoryPojo.CategoryData>) {
        this.serviceList.addAll(serviceList)
        // notifyDataSetChanged rebinds every visible row, not just the ones that were appended.
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun clear() {
            itemView.cat_name.text = ""
        }

        fun onBind(position: Int) {
            // The destructuring binds by component position in CategoryData, not by name, so
            // reordering that class's fields changes which value each local gets.
            val (name, categorypostion, categoryid, img, totalbids) = serviceList[position]
            inflateData(name, categorypostion, categoryid, img, totalbids)
            setItemClickListener(name)
        }

        // The category name is stored as the tag so the fragment's click handler can read it
        private fun setItemClickListener(name: String?) {
            // The same fragment instance listens on every row, so it can tell rows apart only
            // through the tag set on the next line.
            itemView.trending_item.setOnClickListener(ctx)
            itemView.trending_item.setTag(R.string.category, name)
        }

        @SuppressLint("SetTextI18n")
        private fun inflateData(
            name: String?, categorypostion: String?,
            categoryid: String?, img: String?, totalbids: String?
        ) {
            itemView.cat_name.text = name
            // Kotlin string concatenation turns a null totalbids into the text "null Items".
            itemView.tv_count.text = totalbids + " Items"
            // img must be non-null here, or `!!` throws NullPointerException during binding.
            loadImage(itemView.cat_icon, img!!)
        }
    }

}
