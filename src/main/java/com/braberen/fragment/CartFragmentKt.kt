@file:JvmName("CartFragmentKt")

package com.braberen.fragment

/**
 * Argument keys for this file's fragment; private, so they don't clash with CategoryFragment's
 * keys of the same name.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
