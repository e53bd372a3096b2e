// Stand-in for the shop's API server, the payment checksum server and the store page, which cannot
// be had here: a small HTTP server on 127.0.0.1 that keeps real state while it runs, seeded from
// stubs/data/seed.json, and answers every action RequestInterface sends.
package com.braberen.stub

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

typealias Row = MutableMap<String, Any?>

object ApiStub {
    private const val REFERRAL_BONUS = 50
    private val gson = Gson()
    private var server: HttpServer? = null
    private var startedAt = 0L
    private lateinit var seed: Map<String, Any?>
    var storeVersion = ""
    private val tables = HashMap<String, MutableList<Row>>()
    private val notifications = ArrayList<String>()
    val tokens = HashMap<String, String>()
    /** Every form the app has sent, in order. */
    val requests = CopyOnWriteArrayList<Map<String, String>>()
    /** Actions ("store" for the store page) answered with a server error, as a failing server would. */
    val failing: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** While set, answers wait until it opens: a test leaves a screen while its request runs. */
    @Volatile var held: CountDownLatch? = null

    /** Starts the server once and points the app's settings at it; returns its base URL. */
    @Synchronized
    fun start(): String {
        if (server == null) {
            reset()
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/") { exchange -> held?.await(); handle(exchange) }
                start()
            }
        }
        val url = "http://127.0.0.1:${server!!.address.port}/"
        System.setProperty("braberen.api.url", url)
        System.setProperty("braberen.paytm.url", url + "paytm/")
        System.setProperty("braberen.store.url", url + "store?id=")
        return url
    }

    /** Reloads the seed data, dropping everything the app has changed. */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun reset() {
        val file = listOf("stubs/data/seed.json", "../stubs/data/seed.json").map { File(it) }.first { it.exists() }
        seed = gson.fromJson(file.readText(), Map::class.java) as Map<String, Any?>
        startedAt = System.currentTimeMillis() / 1000
        storeVersion = seed["store_version"] as String
        tables.clear()
        for (name in listOf("users", "categories", "products", "registrations", "bids", "addresses", "transactions", "matches", "orders")) {
            tables[name] = (seed[name] as List<Map<String, Any?>>).map { it.toMutableMap() }.toMutableList()
        }
        for (name in listOf("cart_removed", "payments", "joined")) tables[name] = ArrayList()
        notifications.clear()
        notifications.addAll(seed["notifications"] as List<String>)
        tokens.clear()
        requests.clear()
        failing.clear()
        held?.countDown()
        held = null
    }

    fun table(name: String) = tables[name]!!

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val form = parse(body) + parse(exchange.requestURI.rawQuery ?: "")
        val path = exchange.requestURI.path
        requests.add(form)
        if ((if (path.startsWith("/store")) "store" else form["action"] ?: "") in failing) {
            exchange.sendResponseHeaders(500, -1)
            return exchange.close()
        }
        val (type, text) = when {
            path.startsWith("/store") -> "text/html" to storePage()
            path.endsWith("/generateChecksum") -> "application/json" to gson.toJson(checksum(form))
            path.endsWith("/paymentSuccess") -> "application/json" to gson.toJson(paymentSuccess(form))
            else -> "application/json" to gson.toJson(answer(form["action"] ?: "", form))
        }
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parse(query: String): Map<String, String> = query.split("&").filter { it.contains("=") }.associate {
        val (key, value) = it.split("=", limit = 2)
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }

    private fun ok(message: String, vararg data: Pair<String, Any?>) = mapOf("status" to 0, "message" to message) + data
    private fun fail(message: String) = mapOf("status" to 1, "message" to message)
    private fun today() = SimpleDateFormat("yyyy-MM-dd").format(Date())

    private fun user(id: String?) = table("users").firstOrNull { it["member_id"] == id }
    private fun product(id: String?) = table("products").firstOrNull { it["product_id"] == id }
    private fun opensIn(p: Row) = startedAt + (p["opens_in"] as Double).toLong() - System.currentTimeMillis() / 1000
    private fun closesIn(p: Row) = startedAt + (p["closes_in"] as Double).toLong() - System.currentTimeMillis() / 1000
    private fun registered(member: String?, productId: String?) =
        table("registrations").any { it["member_id"] == member && it["product_id"] == productId }
    private fun bids(productId: String?) =
        table("bids").filter { it["product_id"] == productId }.sortedByDescending { it["amount"] as Double }
    private fun amount(value: Any?) = (value as Double).toLong().toString()

    private fun productJson(p: Row, member: String? = null) = mapOf(
        "product_id" to p["product_id"], "name_of_product" to p["name_of_product"],
        "product_category" to p["product_category"], "auction_price" to p["auction_price"],
        "actual_price" to p["actual_price"], "entry_fee" to p["entry_fee"], "description" to p["description"],
        "bid_open_time" to maxOf(opensIn(p), 0), "bid_close_time" to maxOf(closesIn(p), 0).toString(),
        "default_image" to p["default_image"], "slideimage1" to (p["slideimage1"] ?: ""),
        "slideimage2" to "", "slideimage3" to "", "slideimage4" to "",
        "joinstatus" to if (registered(member, p["product_id"] as String)) "1" else "0")

    private fun products(filter: (Row) -> Boolean, member: String? = null, empty: String = "No products found") =
        table("products").filter(filter).map { productJson(it, member) }
            .let { if (it.isEmpty()) fail(empty) else ok("Products", "data" to it) }

    private fun live(p: Row) = opensIn(p) <= 0 && closesIn(p) > 0

    /** Auctions that have closed, each with its winning (top) bid. */
    private fun winners() = table("products").filter { closesIn(it) <= 0 }.mapNotNull { p ->
        bids(p["product_id"] as String).firstOrNull()?.let { p to it }
    }

    private fun wonItems(member: String?) = winners().filter { (p, bid) ->
        bid["member_id"] == member && table("cart_removed").none { it["member_id"] == member && it["product_id"] == p["product_id"] }
    }

    private fun credit(member: String?, amount: Int, remark: String, type: String) {
        val u = user(member) ?: return
        u["wallet"] = (u["wallet"] as Double) + if (type == "Credit") amount else -amount
        table("transactions").add(mutableMapOf("member_id" to member, "amount" to amount.toString(),
            "date" to today(), "remark" to remark, "type" to type))
    }

    private fun answer(action: String, f: Map<String, String>): Map<String, Any?> = when (action) {
        "login" -> table("users").firstOrNull { (it["email"] == f["email"] || it["mobile"] == f["email"]) && it["password"] == f["password"] }
            ?.let { ok("Login successful", "user" to it.filterKeys { k -> k in listOf("member_id", "username", "email", "mobile", "password", "referralcode") }) }
            ?: fail("Invalid email or password")
        "signup" -> when {
            table("users").any { it["email"] == f["email"] } -> fail("This email is already registered")
            table("users").any { it["mobile"] == f["mobile"] } -> fail("This mobile is already registered")
            else -> {
                val id = ((table("users").maxOf { (it["member_id"] as String).toInt() }) + 1).toString()
                val referrer = table("users").firstOrNull { it["referralcode"] == f["promo_code"] && f["promo_code"] != "" }
                table("users").add(mutableMapOf("member_id" to id, "username" to f["username"], "email" to f["email"],
                    "mobile" to f["mobile"], "password" to f["password"], "referralcode" to "REF$id", "wallet" to 0.0,
                    "referred_by" to referrer?.get("referralcode"), "joined" to today()))
                if (referrer != null) credit(referrer["member_id"] as String, REFERRAL_BONUS, "Referral bonus", "Credit")
                ok("Registration successful. Please log in.")
            }
        }
        "GetForgotPassword" -> if (table("users").any { it["mobile"] == f["mobile"] })
            ok("Your password has been sent to your registered mobile") else fail("This mobile is not registered")
        "push_notifications" -> { tokens[f["member_id"]!!] = f["token"]!!; ok("Token saved") }
        "wallet" -> user(f["member_id"])?.let { ok("Wallet", "walletbalance" to amount(it["wallet"])) } ?: fail("Unknown user")
        "yourbids" -> ok("Bids updated")
        "getbids" -> products({ opensIn(it) > 0 }, empty = "No upcoming auctions")
        "livebids" -> products(::live, empty = "No live auctions")
        "products_with_category" -> products({ it["product_category"] == f["category"] && closesIn(it) > 0 })
        "activebids" -> products(::live, f["member_id"], "No active auctions")
        "getcategory" -> ok("Categories", "data" to table("categories").mapIndexed { i, c ->
            mapOf("categoryid" to c["categoryid"], "name" to c["name"], "img" to c["img"], "categorypostion" to (i + 1).toString(),
                "totalbids" to table("products").count { it["product_category"] == c["name"] && closesIn(it) > 0 }.toString())
        })
        "checkstatus" -> if (registered(f["member_id"], f["product_id"])) fail("You are registered for this auction")
            else ok("Please register for this auction to bid")
        "join_requests" -> when {
            product(f["product_id"]) == null -> fail("Unknown product")
            registered(f["member_id"], f["product_id"]) -> fail("You are already registered for this auction")
            else -> {
                table("registrations").add(mutableMapOf("product_id" to f["product_id"], "member_id" to f["member_id"],
                    "amount" to f["amount"], "txn_id" to f["txn_id"]))
                ok("You are registered for ${f["product_name"]}")
            }
        }
        "bidnow" -> {
            val p = product(f["product_id"])
            val bid = f["amount"]?.toIntOrNull() ?: 0
            val top = bids(f["product_id"]).firstOrNull()?.let { (it["amount"] as Double).toInt() } ?: 0
            when {
                p == null || !live(p) -> fail("This auction is not live")
                !registered(f["member_id"], f["product_id"]) -> fail("Please register for this auction first")
                bid < (p["auction_price"] as String).toInt() || bid <= top -> fail("Your bid must be above the top bid")
                else -> {
                    table("bids").add(mutableMapOf("product_id" to f["product_id"], "member_id" to f["member_id"],
                        "amount" to bid.toDouble(), "time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())))
                    ok("Your bid of $bid is placed")
                }
            }
        }
        "getparticipants" -> bids(f["product_id"]).map { b ->
            val u = user(b["member_id"] as String)!!
            mapOf("username" to u["username"], "bidding_amount" to amount(b["amount"]), "mobile" to u["mobile"])
        }.let { if (it.isEmpty()) fail("No bids yet") else ok("Participants", "data" to it) }
        "topplayer" -> ok("Winners", "topplayer" to winners().map { (p, b) ->
            val u = user(b["member_id"] as String)!!
            mapOf("time" to b["time"], "username" to u["username"], "bidding_amount" to amount(b["amount"]), "mobile" to u["mobile"],
                "actual_price" to p["actual_price"], "name_of_product" to p["name_of_product"], "default_image" to p["default_image"])
        })
        "winninglist" -> wonItems(f["member_id"]).map { (p, b) ->
            mapOf("MemberID" to f["member_id"], "bidding_amount" to amount(b["amount"]), "product_id" to p["product_id"],
                "default_image" to p["default_image"], "description" to p["description"], "name_of_product" to p["name_of_product"],
                "auction_price" to p["auction_price"], "actual_price" to p["actual_price"])
        }.let { if (it.isEmpty()) fail("Your cart is empty") else ok("Cart", "data" to it) }
        "removecart" -> if (wonItems(f["member_id"]).any { it.first["product_id"] == f["product_id"] }) {
            table("cart_removed").add(mutableMapOf("member_id" to f["member_id"], "product_id" to f["product_id"]))
            ok("Removed from cart")
        } else fail("This product is not in your cart")
        "createorder" -> {
            val items = gson.fromJson(f["cart"], List::class.java).map { it as Map<*, *> }
            val inCart = wonItems(f["member_id"]).map { it.first["product_id"] }
            when {
                items.isEmpty() || items.any { it["id"] !in inCart } -> fail("The order holds items that are not in your cart")
                f["address"].isNullOrEmpty() && f["address2"].isNullOrEmpty() -> fail("Please give a delivery address")
                else -> {
                    for (item in items) {
                        val orderId = (table("orders").size + 1001).toString()
                        table("orders").add(mutableMapOf("OrderUserID" to f["member_id"], "OrderAmount" to item["amount"],
                            "OrderShipName" to f["name"], "OrderShipAddress" to "${f["address"]}, ${f["city"]}, ${f["district"]}, ${f["state"]} ${f["zip"]}, ${f["country"]}",
                            "OrderShipAddress2" to f["address2"], "itemName" to item["itemname"], "OrderID" to orderId,
                            "Orderstatus" to "Placed", "OrderTrackingNumber" to "TRK$orderId", "OrderDate" to today(),
                            "OrderEmail" to f["email"], "quantity" to "1", "default_image" to product(item["id"] as String)?.get("default_image")))
                        table("cart_removed").add(mutableMapOf("member_id" to f["member_id"], "product_id" to item["id"]))
                    }
                    ok("Your order of ${items.size} item(s) for Rs. ${f["amount"]} is placed")
                }
            }
        }
        "orders" -> table("orders").filter { it["OrderUserID"] == f["member_id"] }
            .let { if (it.isEmpty()) fail("No orders yet") else ok("Orders", "data" to it) }
        "bidshistry" -> table("bids").filter { it["member_id"] == f["member_id"] }.map { b ->
            val p = product(b["product_id"] as String)!!
            mapOf("MemberID" to b["member_id"], "bidding_amount" to amount(b["amount"]), "product_id" to p["product_id"],
                "default_image" to p["default_image"], "description" to p["description"], "name_of_product" to p["name_of_product"],
                "auction_price" to p["auction_price"], "actual_price" to p["actual_price"])
        }.let { if (it.isEmpty()) fail("No bids yet") else ok("Bids", "data" to it) }
        "getaddress" -> table("addresses").lastOrNull { it["member_id"] == f["member_id"] }?.let { a ->
            ok("Address", "UserID" to a["member_id"], "UserFullName" to a["name"], "UserEmail" to a["email"], "UserPhone" to a["phone"],
                "UserCountry" to a["country"], "UserCity" to a["city"], "UserZip" to a["zip"], "UserState" to a["state"],
                "UserAddress" to a["address"], "UserAddress2" to a["address2"], "District" to a["district"])
        } ?: fail("No address saved yet")
        "addadress" -> {
            table("addresses").removeIf { it["member_id"] == f["member_id"] }
            table("addresses").add(f.toMutableMap<String, Any?>())
            ok("Your address is updated")
        }
        "changePassword" -> user(f["member_id"])?.takeIf { it["password"] == f["old_password"] }
            ?.let { it["password"] = f["new_password"]; ok("Your password is changed") } ?: fail("The old password is wrong")
        "referralhistory" -> table("users").filter { it["referred_by"] == f["referralcode"] && f["referralcode"] != "" }.map {
            mapOf("username" to it["username"], "email" to it["email"], "mobile" to it["mobile"],
                "time" to (it["joined"] ?: "2026-11-01"), "Amount" to REFERRAL_BONUS.toString())
        }.let { if (it.isEmpty()) fail("No referrals yet") else ok("Referrals", "data" to it) }
        "wallethistory" -> table("transactions").filter { it["member_id"] == f["member_id"] }
            .map { it.filterKeys { k -> k != "member_id" } }
            .let { if (it.isEmpty()) fail("No transactions yet") else ok("Transactions", "data" to it) }
        "notification" -> ok("Notifications", "notification" to notifications.map { mapOf("notification" to it) })
        "getmatches" -> ok("Matches", "data" to table("matches").map { m ->
            val joined = table("joined").filter { it["match_id"] == m["match_id"] }
            m + mapOf("totaljoin" to joined.size.toString(), "joinstatus" to if (joined.any { it["member_id"] == f["member_id"] }) "1" else "0")
        })
        "joinmatch" -> {
            val match = table("matches").firstOrNull { it["match_id"] == f["match_id"] }
            val fee = (match?.get("entry_fee") as String?)?.toInt() ?: 0
            when {
                match == null -> fail("Unknown match")
                table("joined").any { it["member_id"] == f["member_id"] && it["match_id"] == f["match_id"] } -> fail("You have already joined this match")
                (user(f["member_id"])?.get("wallet") as Double? ?: 0.0) < fee -> fail("Not enough play coins")
                else -> {
                    credit(f["member_id"], fee, "Joined ${match["name_of_match"]} #${f["match_id"]}", "Debit")
                    table("joined").add(f.toMutableMap<String, Any?>())
                    ok("Match joined", "data" to listOf(match + mapOf("joinstatus" to "1", "pubg_username" to f["pubg_username"],
                        "character_id" to f["character_id"])))
                }
            }
        }
        else -> fail("Unknown action $action")
    }

    private fun checksum(f: Map<String, String>): Map<String, String> {
        val text = f.toSortedMap().entries.joinToString("|") { "${it.key}=${it.value}" }
        val hash = MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
        return mapOf("ORDER_ID" to f["ORDER_ID"]!!, "payt_STATUS" to "1", "CHECKSUMHASH" to hash)
    }

    private fun paymentSuccess(f: Map<String, String>) =
        if (table("payments").any { it["order_id"] == f["order_id"] }) fail("This order is already paid")
        else { table("payments").add(f.toMutableMap<String, Any?>()); ok("Payment recorded") }

    private fun storePage() = """<html><body><div class="W4P4ne"><div class="hAyfc"></div><div class="hAyfc"></div>
        <div class="hAyfc"></div><div class="hAyfc"><div class="BgcNfc">Current Version</div><span class="htlgb">
        <div class="IQ1z0d"><span class="htlgb">$storeVersion</span></div></span></div></div></body></html>"""
}
