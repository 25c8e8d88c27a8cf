package com.ke51.pos.net.http.res

/**
 * One tab of the main page: its title and where it goes ("frag://cash" or an http page).
 */
data class Router(var name: String, var url: String)
