/*
 * Lists referral income entries from item_referral_income, showing each entry's name, mobile and
 * amount behind fixed labels; every bind blanks those three fields and then refills them from the
 * entry at that position.
 */
package com.braberen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.braberen.R
import com.braberen.pojo.ReferralDataPojo
import kotlinx.android.synthetic.main.item_referral_income.view.*

class ReferralIncomAdapter(private val list :List<ReferralDataPojo>) : RecyclerView.Adapter<ReferralIncomAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_referral_income, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.clear()
        holder.onBind(position)
    }


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

         fun clear() {
             itemView.tv_name.text=""
             itemView.tv_mobile.text=""
             itemView.tv_amount.text=""
        }

         fun onBind(position : Int) {

            // Destructuring takes ReferralDataPojo's first five components by position, so their
            // order must match these names.
            var(username, email, mobile, time,amount) = list.get(position)
            inflateData(username, email, mobile, time,amount)

        }


        private fun inflateData(username: String?, email: String?, mobile: String?, time: String?,amount: String?) {

            // A null value is concatenated as the text null after its label.
            itemView.tv_name.text="Name : "+username
            itemView.tv_mobile.text="Mobile : "+mobile
            itemView.tv_amount.text="Amount : "+amount

        }

    }
}
