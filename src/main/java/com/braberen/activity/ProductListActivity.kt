/*
 * Lists the products of one category in a two-column grid and opens a product's detail screen when
 * its card is clicked. initialize reads the category from the launching intent, binds
 * productAdapter to productList and calls getProducts. getProducts refills that shared list from a
 * request run on an IO thread and handled on the main thread. The click handler indexes the same
 * list, so the position stored on a card must match the list's current contents.
 */
package com.braberen.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.braberen.R
import com.braberen.adapter.ProudctListAdapter
import com.braberen.pojo.ProductPojo
import com.braberen.util.ConnectionDetector

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_product_list.*

class ProductListActivity : BaseActivity(), View.OnClickListener {

    private lateinit var productAdapter: ProudctListAdapter
    private val productList = ArrayList<ProductPojo.ProductData>()
    private var cat = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_list)
        val progressBar = findViewById<ProgressBar>(R.id.progressbar)
        setupProgressBar(progressBar)
        initialize()
    }

    private fun initialize() {
        setHeader("Prouducts")

        // The launching Intent must carry a "Category" string extra; it is sent as the filter for
        // the product request.
        cat = intent.getStringExtra("Category")
        productAdapter = ProudctListAdapter(productList)
        // Two spans with vertical scrolling, not reversed, so items fill rows of two from the top.
        val layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        rv_products.layoutManager = layoutManager
        rv_products.itemAnimator = DefaultItemAnimator()
        rv_products.adapter = productAdapter

        getProducts()
    }



    override fun onClick(view: View?) {
        // Only the product card is handled here; clicks from any other view id are ignored.
        when (view!!.id) {
            R.id.trending_item -> {
                // the item position is stored in the view's tag
                val position= view.getTag(R.string.service) as Int
                // The ProductData object itself travels as the "PRODUCT" extra rather than an id.
                startActivity(
                    Intent(this, ProductActivity::class.java).putExtra("PRODUCT",productList.get(position))
                )
            }
        }
    }


    private fun getProducts() {
        val isConnected = ConnectionDetector.isConnected(this)
        if (!isConnected) {
            // Offline is reported with a dialog here rather than a toast, and the current list is
            // left as it is.
            showBasicDialog(resources.getString(R.string.internet_failure), this)
        } else {
            // Clearing and notifying first keeps a repeated call from appending duplicates and
            // keeps stale items off the grid during the load.
            productList.clear()
            productAdapter.notifyDataSetChanged()
            showProgress()
            val productsRequest = getRequestInterface().getProductsByCat("products_with_category",cat)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(
                        Schedulers.io()
                    ).subscribe(
                        { productPojo ->
                            hideProgress()
                            // Only status 0 fills the list; any other status ends with an empty
                            // grid and no message.
                            if (productPojo.status == 0) {
                                productList.addAll(productPojo.data)
                            }
                            productAdapter.notifyDataSetChanged()
                        }, { error ->
                            hideProgress()
                            showToast(getString(R.string.request_failure))
                            println(error)
                        }
                    )
            compositeDisposable.add(productsRequest)
        }
    }

}
