/*
 * Shows one auction product passed in through the launching intent: its image gallery, its prices,
 * a countdown to the close of bidding and a live list of participants. initialize reads the
 * product, builds the views and starts the CountDownTimer, then asks the server whether the user
 * is registered and loads the participants. While the screen is resumed, a Handler fetches the
 * participants again every ten seconds. The bid button opens either the bid dialog or the
 * registration flow, depending on isRegister, which checkRegisterStatus sets. Each participants
 * fetch updates maxbidAmount, which the bid dialog uses as its floor. Requests go through
 * requestInterface on the io scheduler, and results are handled on the main thread.
 */
package com.braberen.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braberen.R
import com.braberen.adapter.ParticipantsListAdapter
import com.braberen.fragment.GalleryFragment
import com.braberen.pojo.BasePojo
import com.braberen.pojo.Image
import com.braberen.pojo.ParticipantsDataPojo
import com.braberen.pojo.ParticipantsPojo
import com.braberen.pojo.ProductDetailPojo
import com.braberen.pojo.ProductPojo
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector
import com.google.firebase.messaging.FirebaseMessaging
import com.valrono.pojo.NotificationPojo

import cn.pedant.SweetAlert.SweetAlertDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class LiveProductActivity : BaseActivity() {
    private var userId: String? = null
    private var mHandler: Handler? = null
    private var galleryFragment: GalleryFragment? = null
    /**
     * The adapter is built over participantList itself, so getParicipants changes that same list
     * in place and then notifies the adapter; swapping in a new list object would leave the
     * adapter showing the old one.
     */
    lateinit var adapter: ParticipantsListAdapter
    var participantList: ArrayList<ParticipantsDataPojo> = arrayListOf()
    /**
     * Created and started in initialize and cancelled from onDestroy through cancelTimer.
     */
    lateinit var cTimer: CountDownTimer
    /**
     * Assigned by showRegisterDialog and dismissed again from the confirm dialog's success
     * handler, so the confirm dialog is only reached after the register dialog has been shown.
     */
    lateinit var regDialog: Dialog
    /**
     * Starts false and becomes true only when checkRegisterStatus gets a non-zero status; the bid
     * button reads it at click time.
     */
    var isRegister: Boolean = false
    var isStop: Boolean = false
    lateinit var product: ProductPojo.ProductData
    /**
     * Amount of the first participant from the latest successful fetch; it stays 0 until a fetch
     * returns status 0 and keeps its old value when a later fetch fails.
     */
    var maxbidAmount: Int = 0;
    lateinit var id: String
    lateinit var name: String
    lateinit var image: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_product)
        val progressBar = findViewById<ProgressBar>(R.id.progressbar)
        setupProgressBar(progressBar)
        setHeader("Product")
        // initialize looks up views by id, so it has to run after setContentView.
        initialize()
        setListener()
    }


    private fun initialize() {

        // The cast requires a Serializable ProductPojo.ProductData under the "PRODUCT" key; a
        // missing or different extra fails here before any view is filled.
        product = intent.getSerializableExtra("PRODUCT") as ProductPojo.ProductData
        userId = getFromPrefs(AppConstant.USER_ID)
        val imageList = mutableListOf<Image>()

        // Each non-empty image field adds one Image in a fixed order with ids "1" to "5", using
        // the base URL plus the file name for both URL arguments; for example, if only
        // default_image and slideimage2 are set, the gallery gets two images with ids "1" and "3".
        if (product.default_image != "") {
            imageList.add(Image("1", AppConstant.BASE_PRODUCT_IMAGE_URL + product.default_image, AppConstant.BASE_PRODUCT_IMAGE_URL + product.default_image))
        }
        if (product.slideimage1 != "") {
            imageList.add(Image("2", AppConstant.BASE_PRODUCT_IMAGE_URL + product.slideimage1, AppConstant.BASE_PRODUCT_IMAGE_URL + product.slideimage1))
        }
        if (product.slideimage2 != "") {
            imageList.add(Image("3", AppConstant.BASE_PRODUCT_IMAGE_URL + product.slideimage2, AppConstant.BASE_PRODUCT_IMAGE_URL + product.slideimage2))
        }
        if (product.slideimage3 != "") {
            imageList.add(Image("4", AppConstant.BASE_PRODUCT_IMAGE_URL + product.slideimage3, AppConstant.BASE_PRODUCT_IMAGE_URL + product.slideimage3))
        }



        if (product.slideimage4 != "") {
            imageList.add(Image("5", AppConstant.BASE_PRODUCT_IMAGE_URL + product.slideimage4, AppConstant.BASE_PRODUCT_IMAGE_URL + product.slideimage4))
        }


        findViewById<TextView>(R.id.tv_product_name).text = product.name_of_product
        findViewById<TextView>(R.id.tv_cat_name).text = product.product_category
        findViewById<TextView>(R.id.tv_auction_amount).text = getString(R.string.Rs) + product.auction_price
        findViewById<TextView>(R.id.tv_actual_price).text = getString(R.string.Rs) + product.actual_price
        // OR-ing keeps the view's existing paint flags and adds strike-through, so the actual
        // price shows crossed out next to the auction price.
        findViewById<TextView>(R.id.tv_actual_price).paintFlags = findViewById<TextView>(R.id.tv_actual_price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        setupGallery(ProductDetailPojo(imageList))
        adapter = ParticipantsListAdapter(participantList)
        val mLayoutManager2 = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_participants).layoutManager = mLayoutManager2
        findViewById<RecyclerView>(R.id.rv_participants).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.rv_participants).adapter = adapter

        // bid_close_time is taken as seconds remaining and scaled to milliseconds for the timer;
        // for example, "3600" gives 3,600,000 ms, a one-hour countdown.
        val expirytimeInMillis = product.bid_close_time!!.toLong() * 1000

        // Ticks once per second, redrawing the remaining time in brackets.
        cTimer = object : CountDownTimer(expirytimeInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_close_time).setText("[ " + getCountdownText(millisUntilFinished) + " ]")

            }

            // When the countdown runs out, the user can only confirm, and confirming closes the
            // activity.
            override fun onFinish() {
                SweetAlertDialog(this@LiveProductActivity)
                    .setContentText("Thanks for participating Bid is Closed.")
                    .setConfirmText("OK")
                    .setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                        override fun onClick(sweetAlertDialog: SweetAlertDialog?) {
                            finish()
                            sweetAlertDialog!!.dismissWithAnimation()

                        }
                    }).show()
            }

        }

        cTimer.start()

        // isRegister is read on each click, so a click made before checkRegisterStatus has
        // answered opens the register dialog.
        findViewById<ImageView>(R.id.iv_bid).setOnClickListener {

            if (isRegister){
                showBidNowDialog()

            }else{
                showRegisterDialog()
            }


        }
        // Both requests start immediately; after this first load, further participant fetches come
        // only from participantsPoller.
        checkRegisterStatus()
        getParicipants()
    }


    /**
     * Interval between participant fetches while the activity is resumed.
     */
    val delay: Long = 10000 //milliseconds
    val handler = Handler()
    override fun onPause() {
        super.onPause()
        // Passing null removes every pending post on this handler, which breaks the poller's
        // self-rescheduling chain.
        handler.removeCallbacksAndMessages(null) //stop handler when activity not visible
    }

    //set the handler with timer thread to start on resume of activity
    override fun onResume() {
        super.onResume()
        //start handler as activity become visible
        handler.postDelayed(participantsPoller, delay)
    }

    /**
     * Each run fetches participants and posts itself again, so polling continues until onPause or
     * onDestroy clears the handler.
     */
    val participantsPoller: Runnable = object : Runnable {
        override fun run() {
          getParicipants()
            //set the timer thread to repeat
            handler.postDelayed(this, delay)
        }
    }



    private fun setListener() {

    }

    /**
     * Builds a new dialog on each call; it stays open after a failed bid so the user can change
     * the amount.
     */
    fun showBidNowDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window.setGravity(Gravity.CENTER)
        dialog.setContentView(R.layout.dialog_bid_now)
        val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel)
        val tvOk = dialog.findViewById<TextView>(R.id.tv_paytm)
        val et_amount = dialog.findViewById<EditText>(R.id.et_amount)
        tvCancel.setOnClickListener { dialog.dismiss() }
        tvOk.setOnClickListener {
            val isConnected = ConnectionDetector.isConnected(this)
            val uid = getFromPrefs(AppConstant.USER_ID)
            val mobile = getFromPrefs(AppConstant.MOBILE)
            val amount = et_amount.text.toString().trim()
            // Checks run in order and the first match shows its message; for example, with
            // auction_price "500" and maxbidAmount 700, a bid of 450 fails the auction check, 700
            // fails the max-bid check, and 701 is sent if the device is online.
            when {
                amount == "" -> showBasicDialog(resources.getString(R.string.empty_amount_error_message),this)
                // A bid equal to the auction price passes this check; only a lower amount is
                // rejected.
                amount.toInt() < product.auction_price!!.toInt() -> {
                    showBasicDialog(resources.getString(R.string.invalid_amount_auction_error_message),this)
                }
                // The bid must be strictly greater than the current top bid, so matching it is
                // rejected.
                amount.toInt()<=maxbidAmount-> {
                    showBasicDialog(resources.getString(R.string.invalid_amount_error_message),this)
                }

                !isConnected -> showBasicDialog(resources.getString(R.string.internet_failure),this)
                else -> {
                    showProgress()
                    requestInterface.bidNow("bidnow",amount, product.product_id, uid, mobile)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(Consumer<BasePojo> { pojo ->
                            hideProgress()
                            // Here status 0 is handled as success: confirming the alert closes the
                            // bid dialog, while any other status shows the server message and
                            // leaves the dialog open.
                            if (pojo.status == 0) {
                                SweetAlertDialog(this)
                                    .setContentText(pojo.message)
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                                        override fun onClick(sweetAlertDialog: SweetAlertDialog?) {
                                            dialog.dismiss()
                                            sweetAlertDialog!!.dismissWithAnimation()

                                        }
                                    }).show()
                            } else
                                showBasicDialog(pojo.message,this@LiveProductActivity)

                        }, Consumer<Throwable> { e ->
                            hideProgress()
                            showToast(getString(R.string.request_failure))
                            println(e)
                        })
                }
            }
        }

        // Replaces the default window background so only the layout's own drawing is visible.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

    }

    private fun setupGallery(pdp: ProductDetailPojo) {
        /** Gallery */
        galleryFragment = GalleryFragment.newInstance(pdp, true)
        if (galleryFragment != null) {
            // replace swaps out whatever is already in galleryContainer, so calling this again
            // would not stack galleries.
            supportFragmentManager.beginTransaction().replace(R.id.galleryContainer, galleryFragment !!).commit()
        }
    }

    private fun showValidationMessage(errorCode: Int) {
        when (errorCode) {
            AppConstant.INTERNET_FAILURE ->
                showToast(getString(R.string.internet_failure))

        }
    }

    @SuppressLint("StringFormatInvalid")
    fun getCountdownText(time :Long): CharSequence {

        var result = StringBuilder()
        // Zero or negative time yields an empty string; otherwise the text ends with a trailing
        // space.
        if(time>0){
            val days = TimeUnit.MILLISECONDS.toDays(time)
            val hours = TimeUnit.MILLISECONDS.toHours(time - TimeUnit.DAYS.toMillis(days))
            val minutes = TimeUnit.MILLISECONDS.toMinutes(time - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours))
            val seconds = TimeUnit.MILLISECONDS.toSeconds(time - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes))
            // The count is passed both as the plural quantity and as the format argument, so the
            // resource can choose singular or plural wording and insert the number.
            if (days > 0) result.append(resources.getQuantityString(R.plurals.days, days.toInt(), days)).append(" ")
            if (days > 0 || hours > 0) result.append(resources.getQuantityString(R.plurals.hours, hours.toInt(), hours)).append(" ")
            if (days > 0 || hours > 0 || minutes > 0) result.append(resources.getQuantityString(R.plurals.minutes, minutes.toInt(), minutes)).append(" ")
            if (days > 0 || hours > 0 || minutes > 0 || seconds > 0) result.append(resources.getQuantityString(R.plurals.seconds, seconds.toInt(), seconds)).append(" ")
        }

        return result.toString()
    }

    fun cancelTimer() {
       cTimer.cancel()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the poller as well, in case the activity is destroyed without a prior onPause
        // clearing it.
        handler.removeCallbacksAndMessages(null)
        cancelTimer()
    }

    /**
     * Empties the list and redraws it before the request, so the list is blank while the request
     * is in flight, then refills it from the response.
     */
    private fun getParicipants(){
        val isConnected = ConnectionDetector.isConnected(this)
        if (!isConnected){
            // The poller calls this every ten seconds, so while offline this dialog is raised on
            // each run.
            showBasicDialog(resources.getString(R.string.internet_failure),this)
        }else{
            participantList.clear()
            adapter.notifyDataSetChanged()
            requestInterface.getParticipants("getparticipants",product.product_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer<ParticipantsPojo>{ pojo ->
                    if (pojo.status == 0) {
                        participantList.addAll(pojo.data)
                        // The first entry in the returned data is taken as the current top bid.
                        // Its amount becomes the floor that a new bid in showBidNowDialog must beat.
                        maxbidAmount=participantList[0].bidding_amount!!.toInt()
                        findViewById<TextView>(R.id.last_bidder_name).text =participantList[0].username
                        // replaceRange swaps the first four characters for five X's; for example,
                        // "9876543210" is shown as "XXXXX543210".
                        findViewById<TextView>(R.id.last_bidder_mobile).text =participantList[0].mobile?.replaceRange(0,4,"XXXXX")?.toString()
                        findViewById<TextView>(R.id.tv_last_bid_amount).text =participantList[0].bidding_amount
                        findViewById<LinearLayout>(R.id.ll_participants_header).visibility=View.VISIBLE
                        findViewById<CardView>(R.id.cv_last_bidder).visibility= View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rv_live_max_bid).visibility= View.VISIBLE

                    }else{
                        // A non-zero status hides the header and the last-bidder card but leaves
                        // the max-bid layout and maxbidAmount as they were.
                        findViewById<CardView>(R.id.cv_last_bidder).visibility= View.GONE
                        findViewById<LinearLayout>(R.id.ll_participants_header).visibility=View.GONE
                    }
                    // Runs in both branches, so the list cleared before the request is redrawn
                    // even when no data comes back.
                    adapter.notifyDataSetChanged()
                },Consumer<Throwable>{ e ->
                    println(e)})
        }
    }

    private fun checkRegisterStatus(){
        val isConnected = ConnectionDetector.isConnected(this)
        val uid = getFromPrefs(AppConstant.USER_ID)
        if (!isConnected){
            showBasicDialog(resources.getString(R.string.internet_failure),this)
        }else{
            showProgress()
            requestInterface.checkStatus("checkstatus", uid, product.product_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer<NotificationPojo> { pojo ->
                    hideProgress()

                    // For this endpoint, status 0 means the user is not registered and the server
                    // message is shown; any other status marks the user as registered.
                    if (pojo.status == 0) {
                        showBasicDialog(pojo.message, this)
                       isRegister=false
                    } else {
                        isRegister=true
                    }

                }, Consumer<Throwable> { e ->
                    hideProgress()
                    showToast(getString(R.string.request_failure))
                    println(e)})
        }
    }

     /**
      * Opens at the bottom at full width with the entry fee; Continue opens the confirm dialog on
      * top without closing this one.
      */
     fun showRegisterDialog() {
        regDialog = Dialog(this)
        regDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        regDialog.window.setGravity(Gravity.BOTTOM)
        regDialog.setContentView(R.layout.dialog_acution_register)
        val tvCancel = regDialog.findViewById<TextView>(R.id.tv_cancel)
        val tvOk = regDialog.findViewById<TextView>(R.id.tv_continue)
        tvCancel.setOnClickListener { regDialog.dismiss() }
        tvOk.setOnClickListener { showRegisterConfirmDialog() }
        val reg_amount = regDialog.findViewById<TextView>(R.id.tv_register_amount)
        reg_amount.text = product.entry_fee
        regDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        regDialog.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        regDialog.window.attributes.windowAnimations = R.style.DialogAnimation_2
        regDialog.show()

    }

    /**
     * Asks for a payment transaction id and sends it with the entry fee to register the user for
     * this auction.
     */
    fun showRegisterConfirmDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window.setGravity(Gravity.TOP)
        dialog.setContentView(R.layout.dialog_acution_register_confirm)
        val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel)
        val tvOk = dialog.findViewById<TextView>(R.id.tv_paytm)
        val reg_amount = dialog.findViewById<TextView>(R.id.tv_register_amount)
        val et_txn_id = dialog.findViewById<EditText>(R.id.et_txn_id)
        reg_amount.text = product.entry_fee
        tvCancel.setOnClickListener { dialog.dismiss() }
        tvOk.setOnClickListener {
            val isConnected = ConnectionDetector.isConnected(this)
            val uid = getFromPrefs(AppConstant.USER_ID)
            val uname = getFromPrefs(AppConstant.USER_NAME)
            val mobile = getFromPrefs(AppConstant.MOBILE)
            val txnId = et_txn_id.text.toString().trim()
            when {
                // An empty transaction id is rejected before connectivity is checked, so no
                // request is sent.
                txnId == "" -> showBasicDialog(resources.getString(R.string.empty_txnid_error_message),this)
                !isConnected -> showBasicDialog(resources.getString(R.string.internet_failure),this)
                else -> {
                    showProgress()
                    // The entry fee is sent with the transaction id and the stored user details.
                    compositeDisposable.add(requestInterface.registerOnAuction("join_requests",product.product_id, product.entry_fee, product.name_of_product, txnId, uid, uname, mobile)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(Consumer<BasePojo> { pojo ->
                            hideProgress()
                            // On success, confirming the alert closes both dialogs and hides the
                            // bid button; isRegister is not changed here, so its value stays as
                            // checkRegisterStatus set it.
                            if (pojo.status == 0) {
                                SweetAlertDialog(this)
                                    .setContentText(pojo.message)
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                                        override fun onClick(sweetAlertDialog: SweetAlertDialog?) {
                                            dialog.dismiss()
                                            regDialog.dismiss()
                                            findViewById<ImageView>(R.id.iv_bid).visibility=View.GONE
                                            sweetAlertDialog!!.dismissWithAnimation()

                                        }
                                    }).show()
                                // Subscribes this device to a Firebase Cloud Messaging topic named
                                // after the product id, so messages sent to that topic reach it;
                                // this runs when the alert is shown, not when it is confirmed.
                                FirebaseMessaging.getInstance().subscribeToTopic(product.product_id!!)
                            } else
                                showBasicDialog(pojo.message,this@LiveProductActivity)

                        }, Consumer<Throwable> { e ->
                            hideProgress()
                            showToast(getString(R.string.request_failure))
                            println(e)
                        }))
                }
            }
        }
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }
}
