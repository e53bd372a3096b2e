/*
 * Shows transactions as rows from item_transaction: credits show their type in green with a plus
 * sign, and every other type shows in red with a minus sign, followed by the remark and date.
 */
package com.braberen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.braberen.R
import com.valrono.pojo.TransactionDataPojo
import kotlinx.android.synthetic.main.item_transaction.view.*

class TransactionAdapter(private val teamList: ArrayList<TransactionDataPojo>) : RecyclerView.Adapter<TransactionAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return teamList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_transaction, parent, false))
    }


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun onBind(position : Int) {
            // Positional destructuring maps TransactionDataPojo's first four components to amount,
            // date, remark and type, in that order.
            var(amount, date, remark, type) = teamList.get(position)
            inflateData(amount, date, remark, type)

        }


        private fun inflateData(amount: String?, date: String?, remark: String?, type: String?) {
            itemView.tv_type.text=type
            // The comparison is exact and case-sensitive, so a null type or any other text, such
            // as credit in lower case, takes the debit branch.
            if(type.equals("Credit")) {
                itemView.tv_type.setTextColor(itemView.context.getColor(R.color.green))
                itemView.tv_amount.text="+ "+amount
            }else{
                // Both branches set the colour because a recycled row otherwise keeps the colour
                // of the row it last showed.
                itemView.tv_type.setTextColor(itemView.context.getColor(R.color.red))
                itemView.tv_amount.text="- "+amount
            }
            itemView.tv_id.text=remark
            itemView.tv_time.text=date
        }

    }
}
