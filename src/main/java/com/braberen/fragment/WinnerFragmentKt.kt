package com.braberen.fragment
