/*
 * Shows the user's cart from a server request, lets them remove items, choose a delivery address
 * and place an order. onCreateView inflates the layout and calls initialize, which wires the list
 * to CartAdapter, builds a default address from saved preferences, loads the cart and sets the
 * click listeners. The bottom button works in two steps: the first tap reveals the address card,
 * and once an address is shown the next tap submits the order. Removal and submission both end by
 * calling getCart, so the list always reloads from the server. Each request runs on the io
 * scheduler, delivers to the main thread and is kept in compositeDisposable.
 */
package com.braberen.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.braberen.R
import com.braberen.activity.AddAddressActivity
import com.braberen.activity.MainActivity
import com.braberen.adapter.CartAdapter
import com.braberen.pojo.AddressPojo
import com.braberen.pojo.CartDataPojo
import com.braberen.util.AppConstant
import com.braberen.util.ConnectionDetector

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

import org.json.JSONArray
import org.json.JSONObject

/**
 * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * The fragment is passed to CartAdapter as its click listener, so row clicks arrive in onClick.
 */
class CartFragment : BaseFragment(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CartFragment().apply {
                // The strings travel in the arguments Bundle rather than fields, so the framework
                // keeps them when it recreates the fragment; onCreate copies them into param1 and
                // param2.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    private lateinit var mView: View
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Set in initialize from the hosting activity, so the cast throws if the host is not a
     * MainActivity; getCart, submitOrder and removeCart use it for connectivity checks and
     * dialogs.
     */
    lateinit var ctx: MainActivity
    lateinit var adapter : CartAdapter
    /**
     * The adapter receives this same list instance, so every clear or addAll here changes the rows
     * once notifyDataSetChanged runs.
     */
    var productList = ArrayList<CartDataPojo>()
    /**
     * Starts as the address built from preferences in initialize, is replaced by the one returned
     * from AddAddressActivity, and supplies the delivery fields sent by submitOrder.
     */
    lateinit var addressObj: AddressPojo
    /**
     * Pairs the startActivityForResult call in setListener with the check in onActivityResult.
     */
    val REQUEST_CODE = 1001
    var isAddressChanged = false
    /**
     * Chooses what the bottom button does: getAddressList sets it to the delivery string when an
     * address exists, which makes the next tap submit instead of showing the card again.
     */
    var header = "Continue"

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
    ): View {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_result, container, false)
        initialize()
        return mView
    }

    private fun initialize() {

        val prog = mView.findViewById<ProgressBar>(R.id.progressbar)
        setupProgressBar(prog)
        // Assigned before getCart runs, because getCart needs ctx for its connectivity check.
        ctx = activity as MainActivity
        adapter = CartAdapter(
            productList,
            this
        )
        val mLayoutManager = LinearLayoutManager(activity)
        mView.findViewById<RecyclerView>(R.id.rv_cart_product).layoutManager = mLayoutManager
        mView.findViewById<RecyclerView>(R.id.rv_cart_product).itemAnimator = DefaultItemAnimator()
        mView.findViewById<RecyclerView>(R.id.rv_cart_product).adapter = adapter
        // Country is fixed and the other fields come from stored preferences; getAddressList
        // treats this address as present only if one of its two address lines is non-empty.
        addressObj = AddressPojo("",getFromPrefs(AppConstant.USER_ID),getFromPrefs(AppConstant.EMAIL),getFromPrefs(AppConstant.USER_NAME),getFromPrefs(AppConstant.CITY_NAME),getFromPrefs(AppConstant.STATE_NAME),getFromPrefs(AppConstant.PINCODE),getFromPrefs(AppConstant.MOBILE),"India",getFromPrefs(AppConstant.ADDRESS),getFromPrefs(AppConstant.ADDRESS2),getFromPrefs(AppConstant.DISTRICT_NAME),0,"")
        // Runs after the adapter and address exist, since the request callbacks call
        // adapter.notifyDataSetChanged.
        getCart()
        setListener()
    }

    private fun setListener() {
        mView.findViewById<TextView>(R.id.tv_continue).setOnClickListener {
            // The first tap compares header with the continue_text resource and only reveals the
            // address card; submission needs a later tap after header has changed.
            if (header.equals(getString(R.string.continue_text)))
                getAddressList()
            else {
                // An empty list blocks submission with a dialog, for example after the last item
                // is removed and getCart returns no data.
                if (productList.size == 0) {
                    showBasicDialog("Cart is Empty",ctx)
                } else
                    submitOrder()
            }
        }
        // The chosen address comes back through onActivityResult under REQUEST_CODE.
        mView.findViewById<TextView>(R.id.tv_change_address).setOnClickListener {
            val intent = Intent(activity, AddAddressActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE)
        }
    }

    /**
     * Reloads the cart: it clears the list, requests it for the stored user id, sums the bidding
     * amounts into the bottom bar and refreshes the rows. When offline it only shows the internet
     * dialog and leaves the list as it was.
     */
    private fun getCart() {
        val isNetConnected = ConnectionDetector.isConnected(ctx)
        val userId = getFromPrefs(AppConstant.USER_ID)
        if (!isNetConnected) {
            showValidationMessage(AppConstant.INTERNET_FAILURE)
        } else {
            // Clearing first means a failed or non-zero response leaves an empty list, while
            // success fills it with fresh data only.
            productList.clear()
            showProgress()
            compositeDisposable.add(
                requestInterface.getCart("winninglist",userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { responses ->
                            run {
                                hideProgress()
                                if (responses.status == 0) {
                                    productList.addAll(responses.data)
                                    // Each bidding_amount must parse as a whole number; amounts
                                    // "150" and "250" give 400, shown as the text "400".
                                    var TotalAmount = 0
                                    for (i in productList){
                                        TotalAmount+= i.bidding_amount.toInt()
                                    }
                                    mView.findViewById<TextView>(R.id.tv_bottom_total_amount).text = TotalAmount.toString()
                                    mView.findViewById<ConstraintLayout>(R.id.bottomBar).visibility =
                                        View.VISIBLE
                                } else {
                                    showToast(responses.message)
                                    mView.findViewById<TextView>(R.id.tv_bottom_total_amount).text = ""
                                    mView.findViewById<ConstraintLayout>(R.id.bottomBar).visibility =
                                        View.GONE
                                }
                                // Runs in both branches so the rows always match the list after a
                                // reload.
                                adapter.notifyDataSetChanged()
                            }
                        }
                    ) { throwable ->
                        run {
                            hideProgress()
                            // On failure the emptied list is shown without its total, and the user
                            // is told the request failed.
                            showToast(getString(R.string.request_failure))
                            mView.findViewById<TextView>(R.id.tv_bottom_total_amount).text = ""
                            mView.findViewById<ConstraintLayout>(R.id.bottomBar).visibility = View.GONE
                            adapter.notifyDataSetChanged()
                            println(throwable)
                        }
                    }
            )
        }
    }

    /**
     * Only INTERNET_FAILURE has a branch; any other code shows nothing.
     */
    private fun showValidationMessage(errorCode: Int) {
        when {
            errorCode == AppConstant.INTERNET_FAILURE -> ctx.showBasicDialog(
                getString(R.string.internet_failure),
                ctx
            )
        }

    }

    /**
     * Shows the address card and fills it from addressObj, and sets header to decide whether the
     * next button tap submits.
     */
    private fun getAddressList( ) {
        mView.findViewById<TextView>(R.id.tv_change_address).text = getString(R.string.change_or_add_address)
        // A saved address counts as present when either address line is non-empty. Otherwise
        // header falls back to "Continue" and the next tap shows the card again instead of
        // submitting.
        if (addressObj.userAddress2!="" || addressObj.userAddress!=""){
            mView.findViewById<TextView>(R.id.tv_delivery_name).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.tv_delivery_address).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.tv_delivery_mobile).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.tv_delivery_name).text = addressObj.userFullName
            // Fields are joined by single spaces, so an empty field such as a blank second line
            // leaves a double space.
            mView.findViewById<TextView>(R.id.tv_delivery_address).text = "${addressObj.userAddress} ${addressObj.userAddress2} ${addressObj.userCity} ${addressObj.userState} ${addressObj.userZip} ${addressObj.userCountry}"
            mView.findViewById<TextView>(R.id.tv_delivery_mobile).text = addressObj.userPhone
            header = getString(R.string.delivery)
        }else
            header = "Continue"
        mView.findViewById<CardView>(R.id.card_address).visibility = View.VISIBLE
    }

    /**
     * Builds one JSON object per cart item with id, amount and item name, and sums the amounts as
     * the order total. For items of 150 and 250 the array has two objects and Price is 400, sent
     * as "400".
     */
    private fun submitOrder() {
        var Price = 0
        val carts = JSONArray()
        for (i in productList) {
            Price += i.bidding_amount.toInt()
            val jObject = JSONObject()//array element
            jObject.put("id",i.product_id)
            jObject.put("amount",i.bidding_amount)
            jObject.put("itemname",i.name_of_product)
            carts.put(jObject)
        }
        // The JSON and total are built before the connectivity check, so when offline they are
        // computed and then dropped.
        val userId = getFromPrefs(AppConstant.USER_ID)
        val isNetConnected = ConnectionDetector.isConnected(ctx)
        if (!isNetConnected) {
            showValidationMessage(AppConstant.INTERNET_FAILURE)
        } else {
            showProgress()
            // The cart goes as a JSON string, followed by the delivery fields of addressObj, the
            // user id, district and the total, in the order the request method takes them.
            compositeDisposable.add(
                requestInterface.submitOrder("createorder", carts.toString(),
                    addressObj.userFullName,
                addressObj.userEmail,
                addressObj.userPhone,
                addressObj.userCountry,
                addressObj.userCity,
                addressObj.userZip,
                addressObj.userState,
                addressObj.userAddress ,
                addressObj.userAddress2,
                userId
                    ,addressObj.district,Price.toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { responses ->
                            run {
                                hideProgress()
                                if (responses.status == 0) {
                                    // The dialog cannot be cancelled by tapping outside, so the
                                    // user must press OK to close the server's message.
                                    AlertDialog.Builder(activity)
                                        .setMessage(responses.message)
                                        .setCancelable(false)
                                        .setPositiveButton(android.R.string.ok) { _, _ ->
                                        }
                                        .show()
                                } else {
                                    showToast(responses.message)
                                }
                                // The cart reloads after either status, so items the server has
                                // ordered disappear from the list.
                                getCart()
                            }
                        }
                    ) { throwable ->
                        run {
                            hideProgress()
                            // The order was not placed: the user is told, and the cart reloaded.
                            showToast(getString(R.string.request_failure))
                            println(throwable)
                            getCart()
                        }
                    }
            )
        }
    }

    /**
     * Acts only on RESULT_OK for REQUEST_CODE; the returned address replaces addressObj and
     * getAddressList redraws the card and recomputes header.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            addressObj = data!!.getParcelableExtra(AddAddressActivity.EXTRA_ADD_ADDRESS)
            isAddressChanged = true
            getAddressList()
        }
    }

    override fun onClick(view: View?) {
        // Only the remove icon is handled; the product id comes from the view tag stored under
        // R.string.service, which the adapter's rows must set.
        if (view!!.id == R.id.iv_remove) {
            val prodId = view.getTag(R.string.service) as String
            SweetAlertDialog(activity)
                .setContentText("Are you sure to remove it from Cart.")
                .setConfirmText("OK")
                .setCancelText("Cancel")
                .setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                    override fun onClick(sDialog: SweetAlertDialog) {
                        // The dialog closes after the request starts. The cart then reloads
                        // whatever the outcome.
                        removeCart(prodId)
                        sDialog.dismissWithAnimation()
                    }
                }).setCancelClickListener(object : SweetAlertDialog.OnSweetClickListener {
                    override fun onClick(sDialog: SweetAlertDialog) {
                        sDialog.dismissWithAnimation()
                    }
                }).show()
        }
    }

    /**
     * Asks the server to remove one product for the stored user and then reloads the cart through
     * getCart on success, error status or failure.
     */
    private fun removeCart(prodId: String) {
        val isNetConnected = ConnectionDetector.isConnected(ctx)
        val userId = getFromPrefs(AppConstant.USER_ID)
        if (!isNetConnected) {
            showValidationMessage(AppConstant.INTERNET_FAILURE)
        } else {
            // The list is emptied before removal, but the adapter is not notified here. The rows
            // refresh through getCart whatever the outcome, so the list and rows match again.
            productList.clear()
            showProgress()
            compositeDisposable.add(
                requestInterface.removeCart("removecart" ,userId,prodId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { responses ->
                            run {
                                // Both status branches call getCart; a non-zero status also shows
                                // the server's message.
                                hideProgress()
                                if (responses.status == 0) {
                                    getCart()
                                } else {
                                    showToast(responses.message)
                                    getCart()
                                }
                            }
                        }
                    ) { throwable ->
                        run {
                            hideProgress()
                            println(throwable)
                            getCart()
                        }
                    }
            )
        }
    }
}
