/*
 * Builds the home screen: a banner slider that advances every four seconds, a three-column grid of
 * live bids and a two-column grid of popular products. Views, adapters and the slider timer are
 * set up once the view exists. On each resume, if the device is connected, both lists are cleared
 * and fetched again on an IO thread, then filled on the main thread. Tapping a grid item opens a
 * product screen with the entry found in the matching list by the position kept in the item view's
 * tag. The timer is cancelled when the view is destroyed.
 */
package com.braberen.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.viewpager.widget.PagerAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.braberen.R
import com.braberen.activity.LiveProductActivity
import com.braberen.activity.MainActivity
import com.braberen.activity.ProductActivity
import com.braberen.adapter.LiveBidsAdapter
import com.braberen.adapter.ProudctAdapter
import com.braberen.pojo.ProductPojo
import com.braberen.util.ConnectionDetector

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_home.view.*

import java.util.Timer
import java.util.TimerTask

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class HomeFragment : BaseFragment(), View.OnClickListener {

    private var param1: String? = null
    private var param2: String? = null
    private lateinit var mView: View
    private lateinit var liveAdapter: LiveBidsAdapter
    /**
     * Drawable ids for the banner pages, in slider order; adding a banner here extends the
     * rotation.
     */
    private var banners = intArrayOf(R.drawable.banner1, R.drawable.banner2, R.drawable.banner3, R.drawable.banner4)
    /**
     * The same list instance is handed to liveAdapter, so every change to it has to be followed by
     * notifyDataSetChanged for the grid to match.
     */
    private val liveList = ArrayList<ProductPojo.ProductData>()
    private lateinit var productAdapter: ProudctAdapter
    private val productList = ArrayList<ProductPojo.ProductData>()
    /**
     * Assigned in initialize, which runs before onResume calls getProducts and getLive, so those
     * calls see it set; the cast throws if the host is not a MainActivity.
     */
    private lateinit var ctx: MainActivity
    /**
     * Made anew in initialize and cancelled in onDestroyView, so each view gets its own timer.
     */
    private lateinit var timer: Timer
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment's container adds the returned view itself.
        mView = inflater.inflate(R.layout.fragment_home, container, false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
    }

    private fun initialize() {
        val progressBar = mView.findViewById<ProgressBar>(R.id.progressbar)
        setupProgressBar(progressBar)
        ctx = activity as MainActivity
        liveAdapter = LiveBidsAdapter(liveList, this)
        val layoutManager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        mView.rv_live_bids.setLayoutManager(layoutManager)
        mView.rv_live_bids.setItemAnimator(DefaultItemAnimator())
        mView.rv_live_bids.setAdapter(liveAdapter)

        productAdapter = ProudctAdapter(productList, this)
        val layoutManagerProduct = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
        mView.rv_popular_product.setLayoutManager(layoutManagerProduct)
        mView.rv_popular_product.setItemAnimator(DefaultItemAnimator())
        mView.rv_popular_product.setAdapter(productAdapter)

        mView.viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = banners.size
            // instantiateItem returns the ImageView itself as the page key, so a plain equality
            // check matches page to view.
            override fun isViewFromObject(view: View, item: Any) = view == item
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                ImageView(activity).apply { setImageResource(banners[position]); container.addView(this) }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        timer = Timer()
        // First tick after 4000 ms, then every 4000 ms; ticks run on the timer's thread, not the
        // UI thread.
        timer.scheduleAtFixedRate(SliderTimer(), 4000, 4000)
    }

    override fun onDestroyView() {
        // Cancelled before the view goes so no further ticks try to move a pager that no longer
        // exists.
        timer.cancel()
        super.onDestroyView()
    }

    /**
     * Fetching on every resume refreshes both grids when the user comes back from a product
     * screen.
     */
    override fun onResume() {
        super.onResume()
        getProducts()
        getLive()
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.trending_item -> {
                // the adapter stores the item position as the view tag
                val pos = view.getTag(R.string.service) as Int
                startActivity(
                    Intent(
                        activity,
                        ProductActivity::class.java
                    ).putExtra("PRODUCT", productList[pos])
                )

            }
            R.id.live_item->{
                // Live items carry their position under a different tag key from trending items.
                val pos = view.getTag(R.string.category) as Int
                startActivity(
                    Intent(
                        activity,
                        LiveProductActivity::class.java
                    ).putExtra("PRODUCT", liveList[pos])
                )
            }

        }
    }

    private fun getProducts() {
        val connected = ConnectionDetector.isConnected(ctx)
        if (!connected) {
            showBasicDialog(resources.getString(R.string.internet_failure), ctx)
        } else {
            // Clearing and notifying before the request removes stale rows while the progress bar
            // shows.
            productList.clear()
            productAdapter.notifyDataSetChanged()
            showProgress()

            // subscribeOn puts the request on the IO scheduler and observeOn brings the result
            // back to the main thread, where the list and heading can be changed.
            compositeDisposable.add(
                getRequestInterface().getAllProducts("getbids")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(
                        Schedulers.io()
                    )
                    .subscribe({
                        hideProgress()
                        // A status of 0 fills the list and shows the heading. Any other status
                        // hides the heading and leaves the list empty, since it was cleared before
                        // the request.
                        if (it.status == 0) {
                            productList.clear()
                            productList.addAll(it.data!!)
                            mView.tv_title_today_deals.visibility = View.VISIBLE
                        } else {
                            mView.tv_title_today_deals.visibility = View.GONE
                        }
                        productAdapter.notifyDataSetChanged()

                    }, {
                        // The list stays empty and the user is told the request failed.
                        hideProgress()
                        showToast(getString(R.string.request_failure))
                        println(it)
                    })
            )

        }
    }

    private fun getLive() {
        val connected = ConnectionDetector.isConnected(ctx)
        if (!connected) {
            showBasicDialog(resources.getString(R.string.internet_failure), ctx)
        } else {
            liveList.clear()
            liveAdapter.notifyDataSetChanged()
            showProgress()

            compositeDisposable.add(
                getRequestInterface().getLiveProducts("livebids")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(
                        Schedulers.io()
                    )
                    .subscribe({
                        hideProgress()
                        if (it.status == 0) {
                            liveList.clear()
                            liveList.addAll(it.data!!)
                            mView.tv_title_live.visibility = View.VISIBLE
                        } else {
                            mView.tv_title_live.visibility = View.GONE
                        }
                        liveAdapter.notifyDataSetChanged()

                    }, {
                        // Unlike getProducts, a failure here shows no toast; the live grid just
                        // stays empty.
                        hideProgress()
                        println(it)
                    })
            )

        }
    }

    companion object {

        /**
         * Packs both strings into the arguments bundle so they are restored in onCreate, including
         * when the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            HomeFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    /**
     * Steps the pager forward and wraps to the start; with four banners the pages go 0, 1, 2, 3,
     * 0.
     */
    inner class SliderTimer : TimerTask() {

        override fun run() {
            // The pager is a view, so the change is posted to the UI thread instead of being made
            // on the timer thread.
            activity!!.runOnUiThread(Runnable {
                if (mView.viewPager!!.getCurrentItem() < banners.size - 1) {
                    mView.viewPager!!.setCurrentItem(mView.viewPager!!.getCurrentItem() + 1)
                } else {
                    mView.viewPager!!.setCurrentItem(0)
                }
            })

        }
    }
}
