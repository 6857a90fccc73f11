/*
 * Two document kinds, PICS and PRIVACY, with no data attached.
 */
package com.gallelio.makealive.android.ui.account

enum class DocsType {
    PICS, PRIVACY
}
