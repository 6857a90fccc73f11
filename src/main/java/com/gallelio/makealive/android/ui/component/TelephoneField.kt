/*
 * Builds a phone number input made of a header row, a read-only country-code dropdown and an
 * editable number field. TelephoneInputField only arranges the pieces: it passes
 * phoneRegionOptions and setCountryCode to CountryCodeField, and generateVerifyCode, phone,
 * setPhone and onClickOtp to PhoneNumberField. The caller owns the phone text and receives each
 * edit through setPhone. The chosen country code is kept inside CountryCodeField and also reported
 * upward. PhoneNumberField can add a code-request action that is disabled for 60 seconds while it
 * shows a countdown.
 */
package com.gallelio.makealive.android.ui.component

import android.os.CountDownTimer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.theme.Error
import com.gallelio.makealive.android.ui.theme.LightGray
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.White50
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getFormattedString
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.auth.LoginState

/**
 * generateVerifyCode decides whether the code-request action appears at all, and isOtpVerified
 * only controls the tag in the header. Both default to false, so a caller that passes neither gets
 * a plain number field.
 */
@Composable
fun TelephoneInputField(
    generateVerifyCode: Boolean = false,
    isOtpVerified: Boolean = false,
    phone: String,
    phoneRegionOptions: List<String>,
    setCountryCode: (String) -> Unit,
    setPhone: (String) -> Unit,
    onClickOtp: (() -> Unit)? = null,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // SpaceBetween keeps the label at the start of the row and pushes the verified tag to the
        // far end.
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = getString(
                    Locale, SharedRes.strings.auth__mobile_number
                ),
                color = LightGray,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto,
            )
            // The tag is composed only while isOtpVerified is true, so it disappears when the flag
            // goes back to false.
            if (isOtpVerified) {
                VerifiedTag()
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // An empty phoneRegionOptions makes this call throw, because CountryCodeField reads
            // the first element.
            CountryCodeField(
                modifier = Modifier.align(Alignment.Top),
                phoneRegionOptions = phoneRegionOptions,
                setCountryCode = setCountryCode
            )

            Spacer(modifier = Modifier.width(10.dp))

            // The arguments are positional, so their order must match PhoneNumberField's parameter
            // order.
            PhoneNumberField(generateVerifyCode, phone, setPhone, onClickOtp)
        }
    }
}

/**
 * The field is controlled: it shows whatever phone the caller passes in. If setPhone does not feed
 * the new text back into phone, typing has no visible effect.
 */
@Composable
fun PhoneNumberField(
    generateVerifyCode: Boolean,
    phone: String,
    setPhone: (String) -> Unit,
    onClickOtp: (() -> Unit)?,
) {
    // This flag switches the trailing action between a clickable red request label and a grey
    // countdown label that cannot be clicked. rememberSaveable keeps its value across a
    // configuration change.
    var countDownStarted by rememberSaveable { mutableStateOf(false) }
    // This holds the whole seconds left. It starts at 60 to match timeMs.
    var displayTime by rememberSaveable { mutableStateOf(60) }
    // A 60 000 ms total with 1000 ms ticks gives roughly one update a second, so the label counts
    // down from about 59 towards 0.
    val timeMs = 60000L
    val countDownInterval = 1000L
    // Counts down the seconds until the code can be requested again
    val timer = object: CountDownTimer(timeMs, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // CountDownTimer reports the remaining milliseconds;
            // integer division floors it, so 59 400 ms shows as 59.
            displayTime = (millisUntilFinished / 1000).toInt()
        }

        // Clearing the flag brings back the request label and enables the click again. displayTime
        // keeps the last value set by onTick.
        override fun onFinish() {
            countDownStarted = false
        }
    }
    // The number keyboard plus ImeAction.Next sends the user onward instead of submitting, and
    // singleLine blocks line breaks in the number.
    OutlinedTextField(
        modifier = Modifier.fillMaxWidth(),
        value = phone,
        onValueChange = { setPhone(it) },
        // The placeholder text is looked up through Locale on every composition, so it follows the
        // current locale.
        placeholder = {
            Text(
                text = Locale.getString(SharedRes.strings.auth__input_placeholder),
                color = LightGray,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto,
            )
        },
        trailingIcon = {
            if (generateVerifyCode) {
                // The fixed 18 dp end padding keeps the label clear of the field's outline.
                Text(
                    modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 18.dp, bottom = 0.dp)
                        .clickable(
                            enabled = !countDownStarted,
                            onClick = {
                            onClickOtp?.let {
                                // The request callback runs before the countdown starts. If
                                // onClickOtp is null, let skips the whole block, so a click
                                // neither requests a code nor starts the timer.
                                it()
                                timer.start()
                                countDownStarted = true
                            }
                        }),
                    text = if (!countDownStarted) getString(Locale, SharedRes.strings.auth__btn_get_otp) else getFormattedString(Locale, SharedRes.strings.auth__resend_verification_countdown, listOf(displayTime)),
                    color = if (!countDownStarted) Red100 else White50,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto
                )
            }
        },
        textStyle = TextStyle(
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto,
        ),
        shape = MaterialTheme.shapes.large,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            focusedBorderColor = Color.White,
            unfocusedBorderColor = White50,
            disabledBorderColor = Color.Transparent,
            errorBorderColor = Error,
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Next,
        ),
        singleLine = true,
    )
}

/**
 * The dropdown shows the current selection in a read-only field. Choosing a menu item replaces it
 * and calls setCountryCode. The initial first option is shown but never reported, so the caller
 * learns of a code only after the user picks one.
 */
@Composable
fun CountryCodeField(
    modifier: Modifier,
    phoneRegionOptions: List<String>,
    setCountryCode: (String) -> Unit,
) {
    // The box toggles this flag on taps. The menu's dismiss handler and each item click set it
    // back to false.
    var expanded by remember { mutableStateOf(false) }
    // The first option is read at first composition, so an empty phoneRegionOptions throws
    // IndexOutOfBoundsException here. The selection is held only
    // in remember, so it resets after a configuration change.
    var selectedOptionText by remember { mutableStateOf(phoneRegionOptions[0]) }

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = {
            expanded = !expanded
        },
        modifier = modifier,
    ) {
        // The fixed 99 dp width leaves the rest of the row to the number field that follows the
        // spacer.
        OutlinedTextField(
            modifier = Modifier.width(99.dp),
            // The value of TextField should be selectedOptionText and it
            // cannot be changed because TextField is read-only
            value = selectedOptionText,
            onValueChange = setCountryCode,
            readOnly = true,
            trailingIcon = {
                IconButton(onClick = {}, modifier = Modifier.clearAndSetSemantics {}) {
                    // The caret turns 180 degrees while the menu is open. 360 degrees is a full
                    // turn, so when closed it looks the same as unrotated.
                    Icon(
                        painter = painterResource(R.drawable.icon_caret_down),
                        contentDescription = "Trailing icon for exposed dropdown menu",
                        tint = Color.White,
                        modifier = Modifier.size(24.dp).rotate(degrees = if (expanded) 180f else 360f)
                    )
                }
            },
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto,
            ),
            shape = MaterialTheme.shapes.large,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = Color.White,
                unfocusedBorderColor = White50,
                errorBorderColor = Error,
            ),
        )
        // Items follow phoneRegionOptions in list order. A duplicate entry appears twice, and both
        // copies report the same string.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = {
                expanded = false
            }
        ) {
            // Choosing an option updates the shown text, reports it through setCountryCode and
            // closes the menu; the field is read-only, so its onValueChange does not fire.
            phoneRegionOptions.forEach { selectionOption ->
                DropdownMenuItem(
                    onClick = {
                        selectedOptionText = selectionOption
                        setCountryCode(selectionOption)
                        expanded = false
                    }
                ) {
                    Text(text = selectionOption)
                }
            }
        }
    }
}

/**
 * A one-element option list gives CountryCodeField a first element to show. generateVerifyCode is
 * left false, so the preview shows no request action even though onClickOtp is supplied.
 */
@Preview
@Composable
fun TelephoneInputFieldPreview() {
    // The phone value comes from LoginState's initial state, so the preview shows the same
    // starting text as that state.
    TelephoneInputField(
        phone = LoginState.initialState().phone,
        phoneRegionOptions = listOf("+852"),
        setCountryCode = {},
        setPhone = {},
        onClickOtp = {}
    )
}
