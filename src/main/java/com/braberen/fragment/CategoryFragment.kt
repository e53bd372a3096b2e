/*
 * Shows two lists on one screen, categories and matches, each fetched from the API with RxJava
 * into its own RecyclerView. onCreateView inflates the layout, and initialize wires both adapters
 * to the fragment's lists and then starts both requests. Each response is added into its list in
 * place before that list's adapter is notified. Clicks from both adapters come back to onClick,
 * which reads each row's data from view tags. Subscriptions go into the base class's
 * compositeDisposable, so they end with the view.
 */
package com.braberen.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braberen.R
import com.braberen.activity.JoiningMatchActivity
import com.braberen.activity.MainActivity
import com.braberen.activity.ProductListActivity
import com.braberen.adapter.CategoryAdapter
import com.braberen.adapter.PlayAdapter
import com.braberen.pojo.CategoryPojo
import com.braberen.pojo.PlayDataPojo
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector
import com.lanbefen.dialog.PrizePoolDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Lists categories from the API; tapping one opens ProductListActivity for it. The matches listed
 * below them open JoiningMatchActivity (Join) or PrizePoolDialog (prize pool). Must be hosted by
 * MainActivity or the cast in initialize throws.
 */
class CategoryFragment : BaseFragment(), View.OnClickListener {
    private var param2: String? = null
    private var type: String? = null
    private lateinit var mView: View
    /**
     * Host activity, set by the cast in initialize and used for the connectivity checks.
     */
    private lateinit var ctx: MainActivity
    /**
     * These three flags are set only in setUserVisibleHint.
     */
    private var fragmentVisible = false
    private var fragmentOnCreated = false
    private var fragmentResume = false
    private var list = ArrayList<CategoryPojo.CategoryData>()
    lateinit var adapter: CategoryAdapter
    private var matches = ArrayList<PlayDataPojo>()
    lateinit var playAdapter: PlayAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getArguments() != null) {
            // newInstance stores param1 under ARG_PARAM1, so it lands here as type.
            type = getArguments()?.getString(ARG_PARAM1)
            param2 = getArguments()?.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        mView = inflater.inflate(R.layout.fragment_category, container, false)
        initialize()
        return mView
    }


    private fun initialize() {
        ctx = getActivity() as MainActivity
        // Must come before getList, whose showProgress needs the progress bar set.
        setupProgressBar(mView.findViewById<ProgressBar>(R.id.progressbar))
        adapter = CategoryAdapter(list, this)
        val mLayoutManager = LinearLayoutManager(activity)
        mView.findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(mLayoutManager)
        mView.findViewById<RecyclerView>(R.id.recyclerview).itemAnimator = DefaultItemAnimator()
        mView.findViewById<RecyclerView>(R.id.recyclerview).setAdapter(adapter)
        playAdapter = PlayAdapter(matches, this)
        mView.findViewById<RecyclerView>(R.id.rv_matches).setLayoutManager(LinearLayoutManager(activity))
        mView.findViewById<RecyclerView>(R.id.rv_matches).setAdapter(playAdapter)
        // Both requests run on every view creation, so coming back from the back stack reloads
        // both lists.
        getList()
        getMatches()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Visible while already resumed sets fragmentResume; visible before resume sets
        // fragmentVisible instead; hidden after a visible hint clears both. fragmentOnCreated
        // turns true on the first visible hint and stays true.
        if (isVisibleToUser && isResumed()) {
            fragmentResume = true
            fragmentVisible = false;
            fragmentOnCreated = true;
        } else if (isVisibleToUser) {
            fragmentResume = false
            fragmentVisible = true
            fragmentOnCreated = true
        } else if (!isVisibleToUser && fragmentOnCreated) {
            fragmentVisible = false
            fragmentResume = false
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {

                R.id.trending_item -> {
                    // The adapter tags the row with its category as a String under
                    // R.string.category, passed on as the Category extra.
                    val data = v.getTag(R.string.category) as String

                    startActivity(Intent(getActivity(), ProductListActivity::class.java).putExtra("Category", data))
                }

                // On this view the R.string.prize_pool tag holds the match id as a String, while
                // on tv_prize_pool the same key holds an Int; each cast throws if the adapter
                // tagged the view otherwise.
                R.id.tv_join -> startActivity(Intent(getActivity(), JoiningMatchActivity::class.java)
                        .putExtra("MATCH_ID", v.getTag(R.string.prize_pool) as String)
                        .putExtra("ENTRY_AMOUNT", v.getTag(R.string.entry_fee) as String))

                R.id.tv_prize_pool -> {
                    // The Int tag is the row's position in matches; the dialog gets that match's
                    // name, id and prize fields.
                    val match = matches[v.getTag(R.string.prize_pool) as Int]
                    PrizePoolDialog.newInstance(match.name_of_match, match.match_id, match.winner, match.runner1,
                            match.runner2, match.per_kill, match.total_prize).show(childFragmentManager)
                }

            }
        }
    }

    private fun getList() {

        val connected = ConnectionDetector.isConnected(ctx)
        if (!connected) {
            // When offline, only a toast is shown: no request is sent and the list keeps its old
            // rows.
            showValidationMessage(AppConstant.INTERNET_FAILURE)
        } else {
            showProgress()
            // Cleared before the request, so a reload does not add duplicate rows.
            list.clear()
            // subscribeOn runs the call on the io scheduler wherever it sits in the chain;
            // observeOn delivers the result on the main thread, where the adapter may be touched.
            compositeDisposable.add(requestInterface.getCategories("getcategory")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ this@CategoryFragment.hideProgress()

                        // Status 0 is treated as success; any other value shows the server's
                        // message and leaves the list empty, since it was cleared before the call.
                        if (it.status==0) {
                            list.addAll(it.data!!)
                        }else{
                            showToast(it.message)
                        }

                        adapter.notifyDataSetChanged()
                    },
                            {error ->this@CategoryFragment.hideProgress()
                                showToast(getString(R.string.request_failure))
                                println(error)
                            }))
        }


    }


    /** Lists the matches below the categories, the way getList fills the categories. */
    private fun getMatches() {
        // Unlike getList, being offline shows nothing, and no progress is shown while loading.
        if (ConnectionDetector.isConnected(ctx)) {
            matches.clear()
            // The user id comes from the PREF_NAME file; when it is absent, DEFAULT_VALUE is sent.
            compositeDisposable.add(requestInterface.getMatches("getmatches", getFromPrefs(AppConstant.USER_ID))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // On a non-zero status the list stays empty and no message is shown;
                        // errors are only printed.
                        if (it.status == 0) {
                            matches.addAll(it.data)
                        }
                        playAdapter.notifyDataSetChanged()
                    }, { error -> println(error) }))
        }
    }


    fun showValidationMessage(errorCode: Int) {

        // Only INTERNET_FAILURE is handled; any other code does nothing.
        when (errorCode) {
            AppConstant.INTERNET_FAILURE -> {
                showToast(getString(R.string.internet_failure))
            }
        }

    }


    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                CategoryFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
