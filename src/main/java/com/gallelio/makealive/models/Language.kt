/*
 * AppSetting stores these by name, so renaming one loses saved choices.
 */
package com.gallelio.makealive.models

enum class Language {
    EN, TC
}
