/*
 * Shows one auction product passed in through the intent: name, category, prices, description, an
 * image gallery and a countdown to the bid opening time. At startup it asks the server whether the
 * current user may still register, and the register button is shown or hidden from that status.
 * Tapping register opens a bottom sheet with the entry fee. Its continue button opens a second
 * dialog where the user enters a transaction id and sends a join request. Success hides the button
 * and subscribes the device to a messaging topic named by the product id. Both requests use the
 * inherited requestInterface and compositeDisposable, with showProgress/hideProgress around each
 * one.
 */
package com.braberen.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.braberen.R
import com.braberen.fragment.GalleryFragment
import com.braberen.pojo.Image
import com.braberen.pojo.ProductDetailPojo
import com.braberen.pojo.ProductPojo
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector
import com.google.firebase.messaging.FirebaseMessaging

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class ProductActivity : BaseActivity() {
    /**
     * Set only in initialize from the "PRODUCT" extra, and read by both dialogs and both requests,
     * so none of them may run before initialize.
     */
    lateinit var product: ProductPojo.ProductData
    private var galleryFragment: GalleryFragment? = null

    lateinit var price: String
    lateinit var name: String
    lateinit var id: String
    lateinit var desc: String
    lateinit var image: String
    /**
     * Assigned in initialize and started there. cancelTimer reads it when the activity is
     * destroyed.
     */
    lateinit var cTimer: CountDownTimer

    private var userId: String? = null
    /**
     * Assigned each time showRegisterDialog runs. The join-success handler dismisses it, which
     * works because the confirm dialog is reached only through this dialog's continue button.
     */
    lateinit var  regDialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product)

        setupProgressBar(findViewById<ProgressBar>(R.id.progressbar))

        setHeader("Product")

        initialize()
        setListener()

    }

    private fun initialize() {
        // A missing extra, or one of another type, makes this cast throw and the activity fails to
        // start.
        product = intent.getSerializableExtra("PRODUCT") as ProductPojo.ProductData

        // The order is the default image, then slide images 1 to 4. Each field has a fixed id from
        // "1" to "5", so skipped fields leave gaps: an empty slideimage1 gives ids 1, 3, 4, 5.
        // Both URL arguments get the same full URL.
        val list = ArrayList<Image>()

        if (!product.default_image.equals("")) {
            list.add(Image("1", AppConstant.BASE_PRODUCT_IMAGE_URL + product.default_image, AppConstant.BASE_PRODUCT_IMAGE_URL + product.default_image))
        }
        if (!product.slideimage1.equals("")) {
            list.add(Image("2", AppConstant.BASE_PRODUCT_IMAGE_URL + product.slideimage1, AppConstant.BASE_PRODUCT_IMAGE_URL + product.slideimage1))
        }
        if (!product.slideimage2.equals("")) {
            list.add(Image("3", AppConstant.BASE_PRODUCT_IMAGE_URL + product.slideimage2, AppConstant.BASE_PRODUCT_IMAGE_URL + product.slideimage2))
        }
        if (!product.slideimage3.equals("")) {
            list.add(Image("4", AppConstant.BASE_PRODUCT_IMAGE_URL + product.slideimage3, AppConstant.BASE_PRODUCT_IMAGE_URL + product.slideimage3))
        }
        if (!product.slideimage4.equals("")) {
            list.add(Image("5", AppConstant.BASE_PRODUCT_IMAGE_URL + product.slideimage4, AppConstant.BASE_PRODUCT_IMAGE_URL + product.slideimage4))
        }
        findViewById<TextView>(R.id.tv_product_name).text = product.name_of_product
        findViewById<TextView>(R.id.tv_cat_name).text = product.product_category
        // The currency symbol comes from the Rs string resource and goes before the raw price
        // text.
        findViewById<TextView>(R.id.tv_auction_amount).text = "Auction Price: " + this.getString(R.string.Rs) + product.auction_price

        findViewById<TextView>(R.id.tv_actual_price).text = this.getString(R.string.Rs) + product.actual_price

        // OR-ing keeps the view's existing paint flags and adds strike-through, so the actual
        // price shows crossed out beside the auction price.
        findViewById<TextView>(R.id.tv_actual_price).paintFlags = findViewById<TextView>(R.id.tv_actual_price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.tv_desc).text = product.description
        setupGallery(ProductDetailPojo(list))


        // bid_open_time is read as seconds and turned into milliseconds, for example "90" gives
        // 90000. Text that is not a number throws here.
        val time = product.bid_open_time.toLong() * 1000
        // Ticks every 1000 ms, so the label refreshes once a second until the time runs out.
        cTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                (this@ProductActivity.findViewById<TextView>(R.id.tv_open_time)).text = "[ " + getCountdownText(millisUntilFinished) + " ]"
            }

            // When the countdown ends, an alert says the bid is open. Pressing OK closes this
            // screen.
            override fun onFinish() {
                SweetAlertDialog(this@ProductActivity)
                        .setContentText("Bid is Open Now.")
                        .setConfirmText("OK")
                        .setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                            override fun onClick(dialog: SweetAlertDialog) {
                                finish()
                                dialog.dismissWithAnimation()
                            }
                        }).show()
            }
        }
        cTimer.start()

        findViewById<ImageView>(R.id.register).setOnClickListener {
            showRegisterDialog()
        }
        // This runs last, after product is set, because the status request needs
        // product.product_id.
        checkRegisterStatus()
    }

    @SuppressLint("SetTextI18n")
    fun showRegisterDialog() {
        // A new dialog is built on every tap and replaces the earlier reference in regDialog.
        regDialog = Dialog(this)
        regDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        regDialog.window.setGravity(Gravity.BOTTOM)
        regDialog.setContentView(R.layout.dialog_acution_register)

        regDialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            regDialog.dismiss()
        }

        regDialog.findViewById<TextView>(R.id.tv_continue).setOnClickListener {
            showRegisterConfirmDialog()
        }

        // The entry fee is shown as received, with no currency prefix.
        regDialog.findViewById<TextView>(R.id.tv_register_amount).text = product.entry_fee

        regDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        regDialog.window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        regDialog.window!!.attributes.windowAnimations = R.style.DialogAnimation_2


        regDialog.show()
    }

    /**
     * The dialog opens on top of regDialog, which stays open underneath, and a fresh one is built
     * on each continue tap.
     */
    fun showRegisterConfirmDialog() {
        val myDialog = Dialog(this)
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        myDialog.window.setGravity(Gravity.TOP)
        myDialog.setContentView(R.layout.dialog_acution_register_confirm)

        val cancel = myDialog.findViewById<TextView>(R.id.tv_cancel)
        val ptm = myDialog.findViewById<TextView>(R.id.tv_paytm)
        val amount = myDialog.findViewById<TextView>(R.id.tv_register_amount)
        val txnId = myDialog.findViewById<EditText>(R.id.et_txn_id)


        amount.text = product.entry_fee

        cancel.setOnClickListener {
            myDialog.dismiss()
        }
        ptm.setOnClickListener {
            // The checks run in this order: an empty transaction id is reported first, then a
            // missing connection, and only then is the request sent.
            val isConnected = ConnectionDetector.isConnected(this)
            val user_id = getFromPrefs(AppConstant.USER_ID)
            val userName = getFromPrefs(AppConstant.USER_NAME)
            val mobile = getFromPrefs(AppConstant.MOBILE)
            val txn = txnId.text.toString().trim()
            if (txn.equals("")) {
                showBasicDialog(resources.getString(R.string.empty_txnid_error_message), this)
            } else if (!isConnected) {
                showBasicDialog(resources.getString(R.string.internet_failure), this)
            } else {
                showProgress()
                compositeDisposable.add(requestInterface
                        .registerOnAuction("join_requests", product.product_id, product.entry_fee, product.name_of_product, txn, user_id, userName, mobile)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                { response ->
                                    hideProgress()
                                    // For this request, status 0 means the join was accepted. The
                                    // server's message is shown, and OK closes both dialogs and
                                    // hides the register button.
                                    if (response.status == 0) {
                                        SweetAlertDialog(this)
                                                .setContentText(response.message)
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                                                    override fun onClick(dialog: SweetAlertDialog) {
                                                        myDialog.dismiss()
                                                        regDialog.dismiss()
                                                        findViewById<ImageView>(R.id.register).visibility = View.GONE
                                                        dialog.dismissWithAnimation()
                                                    }
                                                }).show()
                                        // This runs as soon as the alert appears, not when OK is
                                        // pressed. A null product_id throws here.
                                        FirebaseMessaging.getInstance().subscribeToTopic(product.product_id!!)

                                    } else {
                                        // For any other status the server message is shown and
                                        // both dialogs stay open, so the user can correct the id
                                        // and try again.
                                        showBasicDialog(response.message, this)
                                    }

                                },
                                { throwable ->
                                    hideProgress()
                                    // Network errors clear the progress indicator and tell the
                                    // user the registration did not go through.
                                    showToast(getString(R.string.request_failure))
                                    // The error itself goes only to standard output, and the
                                    // dialogs stay open.
                                    println(throwable)
                                }
                        ))
            }
        }

        myDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        myDialog.show()
    }


    private fun setListener() {

    }

    /**
     * Replaces whatever is in galleryContainer, so calling it again swaps the gallery instead of
     * stacking a second one.
     */
    private fun setupGallery(pdp: ProductDetailPojo) {
        galleryFragment = GalleryFragment.newInstance(pdp, true)
        galleryFragment?.let {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.galleryContainer, it)
                    .commit()
        }
    }


    /**
     * If there is no connection, only a dialog is shown, and the register button keeps the
     * visibility set in the layout.
     */
    private fun checkRegisterStatus() {
        val isConnected = ConnectionDetector.isConnected(this)
        val user_id = getFromPrefs(AppConstant.USER_ID)
        if (!isConnected) {
            showBasicDialog(resources.getString(R.string.internet_failure), this)
        } else {
            showProgress()
            compositeDisposable.add(requestInterface
                    .checkStatus("checkstatus", user_id, product.product_id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            { response ->
                                hideProgress()
                                // Here status 0 means the user may still register, so the button
                                // is shown. Any other status hides it.
                                if (response.status == 0) {
                                    findViewById<ImageView>(R.id.register).visibility = View.VISIBLE
                                } else {
                                    findViewById<ImageView>(R.id.register).visibility = View.GONE
                                }

                            },
                            { throwable ->
                                hideProgress()
                                // On failure the button's visibility is left as it was.
                                println(throwable)
                            }
                    ))
        }
    }


    private fun showValidationMessage(errCode: Int) {
        if (errCode == AppConstant.INTERNET_FAILURE) {
            showToast(getString(R.string.internet_failure))
        }
    }

    /**
     * Splits the time into days, hours, minutes and seconds by taking each whole unit off in turn.
     * For example, 90061000 ms gives 1 day, then 3661000 ms left gives 1 hour, 61000 gives 1
     * minute, and 1000 gives 1 second. Zero or negative input returns an empty string.
     */
    fun getCountdownText(timeRemaining: Long): CharSequence {
        var timeRemaining = timeRemaining
        var offsetText: String = ""
        if (timeRemaining > 0) {
            val sb = StringBuilder()
            val days = TimeUnit.MILLISECONDS.toDays(timeRemaining)
            timeRemaining -= TimeUnit.DAYS.toMillis(days)

            val hours = TimeUnit.MILLISECONDS.toHours(timeRemaining)
            timeRemaining -= TimeUnit.HOURS.toMillis(hours)

            val minutes = TimeUnit.MILLISECONDS.toMinutes(timeRemaining)
            timeRemaining -= TimeUnit.MINUTES.toMillis(minutes)

            val seconds = TimeUnit.MILLISECONDS.toSeconds(timeRemaining)

            // The checks cascade: once a larger unit is shown, every smaller unit is shown too,
            // even if it is zero. So 3600000 ms prints hours, minutes and seconds, and each part
            // ends with a trailing space.
            if (days > 0) {
                // The quantity is converted to Int to pick the plural form, and the Long value is
                // passed for formatting.
                sb.append(resources.getQuantityString(R.plurals.days, days.toInt(), days))
                sb.append(" ")
            }
            if (days > 0 || hours > 0) {
                sb.append(resources.getQuantityString(R.plurals.hours, hours.toInt(), hours))
                sb.append(" ")
            }
            if (days > 0 || hours > 0 || minutes > 0) {
                sb.append(resources.getQuantityString(R.plurals.minutes, minutes.toInt(), minutes))
                sb.append(" ")
            }
            if (days > 0 || hours > 0 || minutes > 0 || seconds > 0) {
                sb.append(resources.getQuantityString(R.plurals.seconds, seconds.toInt(), seconds))
                sb.append(" ")
            }

            offsetText = sb.toString()
        }
        return offsetText
    }


    /**
     * Stops further ticks, and the onFinish alert, once the activity is being destroyed.
     */
    fun cancelTimer() {
        if (cTimer != null)
            cTimer.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
    }
}
