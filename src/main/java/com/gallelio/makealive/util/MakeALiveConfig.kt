package com.gallelio.makealive.util

/**
 * Where the app finds its backend and documents. The backend's root is a setting, the system property
 * makealive.apiRoot; unset, it is the backend on this machine. The documents and pages are the backend's.
 */
object MakeALiveConfig {
    val apiRoot: String = System.getProperty("makealive.apiRoot") ?: "http://localhost:8080"
    val faq = "$apiRoot/docs/faq.pdf"
    val tnc = "$apiRoot/docs/tnc.pdf"
    val pics = "$apiRoot/docs/pics.pdf"
    val privacy_policy = "$apiRoot/pages/privacy.html"
    val aboutUs = "$apiRoot/pages/about.html"
    val howToWatch = "$apiRoot/pages/how-to-watch.html"

    /** The DRM vendor's site credentials: settings too, makealive.drmSiteId and makealive.drmSiteKey. */
    val drmSiteId: String = System.getProperty("makealive.drmSiteId") ?: ""
    val drmSiteKey: String = System.getProperty("makealive.drmSiteKey") ?: ""
}
