package com.braberen.activity

import android.os.Bundle
import com.braberen.R

/**
 * Contact us: how to reach the shop's support.
 */
class SupportActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)
        setHeader(getString(R.string.contact_us))
    }
}
