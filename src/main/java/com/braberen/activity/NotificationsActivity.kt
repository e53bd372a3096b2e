/*
 * Shows notifications fetched from the server in a list. initialize sets up the progress bar, the
 * header and a RecyclerView whose adapter wraps this activity's own list, then fetches once.
 * Filling that list and calling notifyDataSetChanged is what redraws the rows. Results are handled
 * on the main thread, so the list and adapter are only touched there.
 */
package com.braberen.activity

import android.os.Bundle
import android.widget.ProgressBar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braberen.R
import com.braberen.adapter.NotificationsAdapter
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector
import com.valrono.pojo.NotificationDataPojo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class NotificationsActivity : BaseActivity() {
    /**
     * The adapter holds this same instance, so getList clears and refills it in place rather than
     * assigning a new list.
     */
    private var list = ArrayList<NotificationDataPojo>()
    lateinit var adapter :NotificationsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)
        initialize()
    }

    private fun initialize() {
        val progressBar = findViewById<ProgressBar>(R.id.progressbar)
        setupProgressBar(progressBar)
        setHeader("My Notifications")
       adapter = NotificationsAdapter(list)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerview).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        getList()

    }

    /**
     * Offline, no request is made and the list is left as it is. Otherwise the list is cleared
     * first and the adapter is notified when a response arrives. Status 0 appends the returned
     * items, e.g. 5 items give 5 rows. Any other status shows the server message, and the notify
     * then shows an empty list.
     */
    private fun getList() {
        val isConnected = ConnectionDetector.isConnected(this)
        if (!isConnected) {
            showValidationMessage(AppConstant.INTERNET_FAILURE)
        } else {
            showProgress()
            list.clear()
            var compositeDisposable = CompositeDisposable()
            compositeDisposable.add(
                getRequestInterface()
                    .getNotifications("notification", "notification")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

                    .subscribe({ notificationPojo ->
                        hideProgress()
                        if (notificationPojo.status == 0) {
                            list.addAll(notificationPojo.data)
                        } else {
                            showToast(notificationPojo.message)
                        }
                        adapter.notifyDataSetChanged()
                    }, { error ->
                        hideProgress()
                        // On a network or parse error the adapter is not notified, so the list may
                        // still show old rows though its data was already cleared; the user is
                        // told the request failed.
                        showToast(getString(R.string.request_failure))
                        println(error)
                    })
            )

        }
    }


    /**
     * Only INTERNET_FAILURE produces a toast; other codes are ignored.
     */
    fun showValidationMessage(errorCode: Int) {
        if (errorCode == AppConstant.INTERNET_FAILURE) {
            showToast(getString(R.string.internet_failure))
        }
    }


}
