// Stand-in for the Paytm payment SDK's order (billing, not served by any registry): the order's parameters.
package com.paytm.pgsdk

class PaytmOrder(val requestParamMap: Map<String, String>)
