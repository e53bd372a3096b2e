/*
 * Declares the shop's server calls for Retrofit. Each method becomes a form-encoded POST whose
 * @Field parameters make up the body, and whose Observable sends the request only when subscribed,
 * once per subscription. Most calls go to api.php and name the server operation in the action
 * field; generateChecksum and paymentSuccess post to their own paths. Paths are relative, so they
 * resolve against the base URL of whichever Retrofit client the interface is created from.
 */
package com.braberen.util.network

import com.braberen.pojo.AddressPojo
import com.braberen.pojo.BasePojo
import com.braberen.pojo.BidHistoryPojo
import com.braberen.pojo.CartPojo
import com.braberen.pojo.CategoryPojo
import com.braberen.pojo.ChecksumhashPojo
import com.braberen.pojo.LoginPojo
import com.braberen.pojo.OrderPojo
import com.braberen.pojo.ParticipantsPojo
import com.braberen.pojo.PlayPojo
import com.braberen.pojo.ProductPojo
import com.braberen.pojo.ReferralPojo
import com.braberen.pojo.WalletPojo
import com.braberen.pojo.WinnerPojo
import com.valrono.pojo.NotificationPojo
import com.valrono.pojo.TransactionPojo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The shop's API: every call posts its action and values as form fields to one endpoint.
 */
interface RequestInterface {
    /**
     * After this answer the login screen stores the user in the prefs, where the tests read
     * user_id, referral_code and mobile.
     */
    @FormUrlEncoded @POST("api.php")
    fun getLogin(@Field("action") action: String, @Field("email") email: String, @Field("password") password: String): Observable<LoginPojo>

    /**
     * promo_code is sent even when empty; the tests sign up with the seeded user's referral code
     * here.
     */
    @FormUrlEncoded @POST("api.php")
    fun register(@Field("action") action: String, @Field("username") username: String, @Field("email") email: String,
                 @Field("mobile") mobile: String, @Field("password") password: String, @Field("promo_code") promoCode: String): Observable<BasePojo>

    @FormUrlEncoded @POST("api.php")
    fun sendToken(@Field("action") action: String, @Field("member_id") memberId: String, @Field("token") token: String): Observable<BasePojo>

    @FormUrlEncoded @POST("api.php")
    fun getWallet(@Field("action") action: String, @Field("member_id") memberId: String): Observable<WalletPojo>

    @FormUrlEncoded @POST("api.php")
    fun udpateBidsOnServer(@Field("action") action: String, @Field("member_id") memberId: String): Observable<BasePojo>

    /**
     * Upcoming auctions; the tests call this with action getbids, and call getLiveProducts with
     * livebids, and both answer a ProductPojo.
     */
    @FormUrlEncoded @POST("api.php")
    fun getAllProducts(@Field("action") action: String): Observable<ProductPojo>

    @FormUrlEncoded @POST("api.php")
    fun getLiveProducts(@Field("action") action: String): Observable<ProductPojo>

    @FormUrlEncoded @POST("api.php")
    fun getCategories(@Field("action") action: String): Observable<CategoryPojo>

    /**
     * Answers a ProductPojo like the other product lists, for the category sent.
     */
    @FormUrlEncoded @POST("api.php")
    fun getProductsByCat(@Field("action") action: String, @Field("category") category: String): Observable<ProductPojo>

    @FormUrlEncoded @POST("api.php")
    fun getActiveBids(@Field("action") action: String, @Field("member_id") memberId: String): Observable<ProductPojo>

    @FormUrlEncoded @POST("api.php")
    fun getWinners(@Field("action") action: String, @Field("type") type: String): Observable<WinnerPojo>

    @FormUrlEncoded @POST("api.php")
    fun getCart(@Field("action") action: String, @Field("member_id") memberId: String): Observable<CartPojo>

    @FormUrlEncoded @POST("api.php")
    fun removeCart(@Field("action") action: String, @Field("member_id") memberId: String, @Field("product_id") productId: String): Observable<BasePojo>

    @FormUrlEncoded @POST("api.php")
    fun submitOrder(@Field("action") action: String, @Field("cart") cart: String, @Field("name") name: String?,
                    @Field("email") email: String?, @Field("phone") phone: String?, @Field("country") country: String?,
                    @Field("city") city: String?, @Field("zip") zip: String?, @Field("state") state: String?,
                    @Field("address") address: String?, @Field("address2") address2: String?, @Field("member_id") memberId: String,
                    @Field("district") district: String?, @Field("amount") amount: String): Observable<BasePojo>

    @FormUrlEncoded @POST("api.php")
    fun addAddress(@Field("action") action: String, @Field("name") name: String, @Field("email") email: String,
                   @Field("phone") phone: String, @Field("country") country: String, @Field("city") city: String,
                   @Field("zip") zip: String, @Field("state") state: String, @Field("address") address: String,
                   @Field("address2") address2: String, @Field("member_id") memberId: String,
                   @Field("district") district: String): Observable<BasePojo>

    @FormUrlEncoded @POST("api.php")
    fun getaddress(@Field("action") action: String, @Field("member_id") memberId: String): Observable<AddressPojo>

    @FormUrlEncoded @POST("api.php")
    fun changePass(@Field("action") action: String, @Field("old_password") oldPassword: String,
                   @Field("new_password") newPassword: String, @Field("member_id") memberId: String): Observable<BasePojo>

    @FormUrlEncoded @POST("api.php")
    fun bidHistory(@Field("action") action: String, @Field("member_id") memberId: String): Observable<BidHistoryPojo>

    @FormUrlEncoded @POST("api.php")
    fun myOrders(@Field("action") action: String, @Field("member_id") memberId: String): Observable<OrderPojo>

    /**
     * Keyed by the referral code, not the member id.
     */
    @FormUrlEncoded @POST("api.php")
    fun referralHistory(@Field("action") action: String, @Field("referralcode") referralCode: String): Observable<ReferralPojo>

    @FormUrlEncoded @POST("api.php")
    fun getTransactions(@Field("action") action: String, @Field("member_id") memberId: String): Observable<TransactionPojo>

    @FormUrlEncoded @POST("api.php")
    fun getNotifications(@Field("action") action: String, @Field("type") type: String): Observable<NotificationPojo>

    /**
     * product_id may be null and is then left out of the body; the answer is parsed as a
     * NotificationPojo.
     */
    @FormUrlEncoded @POST("api.php")
    fun checkStatus(@Field("action") action: String, @Field("member_id") memberId: String, @Field("product_id") productId: String?): Observable<NotificationPojo>

    /**
     * txn_id, member_id, username and mobile are required, while the nullable product fields drop
     * out of the body when null.
     */
    @FormUrlEncoded @POST("api.php")
    fun registerOnAuction(@Field("action") action: String, @Field("product_id") productId: String?, @Field("amount") amount: String?,
                          @Field("product_name") productName: String?, @Field("txn_id") txnId: String,
                          @Field("member_id") memberId: String, @Field("username") username: String,
                          @Field("mobile") mobile: String): Observable<BasePojo>

    /**
     * The bid amount is a string, so the caller decides its number format.
     */
    @FormUrlEncoded @POST("api.php")
    fun bidNow(@Field("action") action: String, @Field("amount") amount: String, @Field("product_id") productId: String?,
               @Field("member_id") memberId: String, @Field("mobile") mobile: String): Observable<BasePojo>

    @FormUrlEncoded @POST("api.php")
    fun getParticipants(@Field("action") action: String, @Field("product_id") productId: String?): Observable<ParticipantsPojo>

    @FormUrlEncoded @POST("api.php")
    fun getMatches(@Field("action") action: String, @Field("member_id") memberId: String): Observable<PlayPojo>

    /**
     * Answers a PlayPojo, the same type as getMatches.
     */
    @FormUrlEncoded @POST("api.php")
    fun joinMatch(@Field("action") action: String, @Field("member_id") memberId: String, @Field("match_id") matchId: String,
                  @Field("username") username: String, @Field("pubg_username") pubgUsername: String,
                  @Field("character_id") characterId: String): Observable<PlayPojo>

    /**
     * Posts to generateChecksum, not api.php, with no action field; the upper-case field names are
     * sent exactly as written.
     */
    @FormUrlEncoded @POST("generateChecksum")
    fun generateChecksum(@Field("MID") mid: String, @Field("ORDER_ID") orderId: String, @Field("CUST_ID") custId: String,
                         @Field("INDUSTRY_TYPE_ID") industryTypeId: String, @Field("CHANNEL_ID") channelId: String,
                         @Field("TXN_AMOUNT") txnAmount: String, @Field("WEBSITE") website: String,
                         @Field("CALLBACK_URL") callbackUrl: String): Observable<ChecksumhashPojo>

    /**
     * Also off api.php: reports an order's transaction to the paymentSuccess path.
     */
    @FormUrlEncoded @POST("paymentSuccess")
    fun paymentSuccess(@Field("order_id") orderId: String, @Field("transaction_id") transactionId: String): Observable<BasePojo>

    /**
     * Keyed by mobile alone; the forgot-password test gets the server's own message back for both
     * a registered and an unregistered number.
     */
    @FormUrlEncoded @POST("api.php")
    fun forgotPassword(@Field("action") action: String, @Field("mobile") mobile: String): Observable<BasePojo>
}
