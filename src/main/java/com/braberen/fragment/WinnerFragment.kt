/*
 * Shows a list of winners fetched from the server in a RecyclerView. onCreateView inflates the
 * layout and calls initialize, which attaches an adapter built on the shared list and then starts
 * the request. The request runs on the io scheduler, and its result is added to that same list on
 * the main thread before the adapter is told to redraw. The subscription is kept in
 * compositeDisposable.
 */
package com.braberen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braberen.R
import com.braberen.activity.MainActivity
import com.braberen.adapter.WinnerAdapter
import com.braberen.pojo.WinnerDataPojo
import com.braberen.util.ConnectionDetector

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Bundle keys that newInstance uses to store the two strings and onCreate uses to read them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class WinnerFragment : BaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var mView: View
    /**
     * Passed to WinnerAdapter in initialize, and afterwards only changed in place by clear and
     * addAll.
     */
    private var list = ArrayList<WinnerDataPojo>()
    lateinit var adapter: WinnerAdapter
    lateinit var ctx: MainActivity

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
        mView = inflater.inflate(R.layout.fragment_ongoing, container, false)
        initialize()
        return mView
    }

    private fun initialize() {
        setupProgressBar(mView.findViewById(R.id.progressbar))
        // This must be set before getWinnerList runs, because the connectivity check uses it.
        ctx = activity as MainActivity
        adapter = WinnerAdapter(list, this)
        val layoutManager = LinearLayoutManager(activity)
        mView.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        mView.findViewById<RecyclerView>(R.id.recyclerview).itemAnimator = DefaultItemAnimator()
        mView.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        // Called last, so the adapter already exists when the request's callback calls
        // notifyDataSetChanged.
        getWinnerList()
    }

    private fun getWinnerList() {
        val connected = ConnectionDetector.isConnected(ctx)
        // When offline, only a toast is shown; no request is made and the list keeps its current
        // contents.
        if (!connected) {
            showToast(getString(R.string.internet_failure))
        } else {
            showProgress()
            // Cleared first, so a view created again shows the list once.
            list.clear()
            val subscribe = getRequestInterface()
                .getWinners("topplayer","topplayer")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ winnerPojo ->
                    hideProgress()
                    // Status 0 counts as success and the returned entries are appended. Any other
                    // status shows the server's message, and the list stays empty after the clear
                    // above.
                    if (winnerPojo.status == 0) {
                        list.addAll(winnerPojo.data)
                    } else {
                        showToast(winnerPojo.message)
                    }
                    // This runs in both branches, so a non-zero status still redraws the cleared
                    // list.
                    adapter.notifyDataSetChanged()
                }) { throwable ->
                    hideProgress()
                    println(throwable)
                }
            compositeDisposable.add(subscribe)
        }
    }

    companion object {
        /**
         * Lets Java callers write WinnerFragment.newInstance without going through Companion.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): WinnerFragment {
            // Fragment arguments survive recreation by the system and are read back in onCreate.
            return WinnerFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
        }
    }
}
