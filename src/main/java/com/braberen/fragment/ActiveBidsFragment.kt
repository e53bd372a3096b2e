/*
 * Fragment that lists the current user's active bids in a three-column grid and opens a product
 * screen when one is tapped. The view and adapter are built in onCreateView, before onResume uses
 * ctx and liveAdapter. Each resume checks connectivity, empties the list, and requests active bids
 * for the stored user id. The request runs on the io scheduler and delivers its result on the main
 * thread. On status 0 the list is refilled, keeping only entries whose joinstatus is non-zero.
 */
package com.braberen.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braberen.R
import com.braberen.activity.LiveProductActivity
import com.braberen.activity.MainActivity
import com.braberen.adapter.ActiveLiveBidsAdapter
import com.braberen.pojo.ProductPojo
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_ongoing.view.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ActiveBidsFragment : BaseFragment() , View.OnClickListener {
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var ctx: MainActivity
    private lateinit var mView: View
    private lateinit var liveAdapter: ActiveLiveBidsAdapter
    /**
     * The adapter holds this same list instance, so in-place changes followed by
     * notifyDataSetChanged redraw the grid; onClick also indexes into it.
     */
    private val liveList = ArrayList<ProductPojo.ProductData>()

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
        // Inflate the layout for this fragment
        mView= inflater.inflate(R.layout.fragment_ongoing, container, false)
        initialize()
         return mView
    }
    private fun initialize() {
        val mProgressBar = mView.findViewById<ProgressBar>(R.id.progressbar)
        setupProgressBar(mProgressBar)
        // The host activity must be a MainActivity, or this cast throws ClassCastException.
        ctx = activity as MainActivity
        liveAdapter=ActiveLiveBidsAdapter(liveList,this)
        val mLayoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
        mView.recyclerview.layoutManager = mLayoutManager
        mView.recyclerview.itemAnimator = DefaultItemAnimator()
        mView.recyclerview.adapter = liveAdapter
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means the list is fetched again after returning from
        // LiveProductActivity.
        getLive()
    }

    override fun onClick(view: View?) {
        when(view!!.id) {
            R.id.live_item -> {
                // The tag under the R.string.category key must hold the item's position in
                // liveList as an Int.
                val i = view.getTag(R.string.category) as Int
                startActivity(Intent(activity, LiveProductActivity::class.java).putExtra("PRODUCT",liveList.get(i)))   }
        }
    }
    private fun getLive() {
        val isConnected = ConnectionDetector.isConnected(ctx)
        val userID=getFromPrefs(AppConstant.USER_ID)
        if (!isConnected) {
            showBasicDialog(resources.getString(R.string.internet_failure), ctx)
        } else {
            // Clearing before the request keeps stale rows off screen while loading; if the status
            // is not 0, the list stays empty.
            liveList.clear()
            liveAdapter.notifyDataSetChanged()
            showProgress()
            compositeDisposable.add(requestInterface.getActiveBids("activebids",userID)
                .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    hideProgress()
                    if (result.status == 0) {
                      liveList.clear()
                      liveList.addAll( result.data)

                        // Keep only entries whose joinstatus is non-zero
                        var i = 0
                        // The index advances only when an item is kept, because removeAt shifts
                        // later items down. For joinstatus values [0,0,1], index 0 is removed
                        // twice and the remaining item is kept, leaving size 1.
                        while (i < liveList.size) {
                            if (liveList.get(i).joinstatus.toInt() == 0) {
                                liveList.removeAt(i)
                            } else {
                                i++
                            }
                        }

                    }
                    liveAdapter.notifyDataSetChanged()
                }, { error ->
                    hideProgress()
                    // On failure the list stays empty, as it was cleared before the request.
                    showToast(getString(R.string.request_failure))
                    println(error)
                })
            )
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ActiveBidsFragment().apply {
                // Values go into the arguments Bundle so onCreate can read them back when the
                // fragment is recreated.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
