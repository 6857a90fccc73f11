/*
 * Carries the decoded ErrorResponse out of ApiService's failed requests as a throwable.
 */
package com.gallelio.makealive.remotes

import com.gallelio.makealive.remotes.responses.ErrorResponse

class MakeALiveException(val errorRes: ErrorResponse) : Exception()
