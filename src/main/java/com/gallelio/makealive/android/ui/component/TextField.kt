/*
 * Compose input widgets for the sign-in and sign-up forms: a labelled text field that can carry a
 * "get OTP" action with a resend countdown, and a labelled password field with a show/hide toggle.
 * The caller owns the text. The current value comes in as a parameter and each edit goes back out
 * through onTextChange. The widgets keep only their own UI state (countdown flag, seconds left,
 * password visibility) in rememberSaveable. DefaultInputField and PasswordField add a title label
 * above DefaultTextField and PasswordTextField, and the two previews render them with empty text.
 */
package com.gallelio.makealive.android.ui.component

import android.os.CountDownTimer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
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

/**
 * Labelled wrapper around DefaultTextField that derives error styling from helperMsg. A non-null
 * message turns the border red and is shown below the field, while null means no error.
 */
@Composable
fun DefaultInputField(
    title: String,
    placeHolderText: String? = null,
    onGenerateOtp: (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    textState: String,
    helperMsg: String? = null,
    requestOTPSuccess: Boolean? = null,
    onTextChange: (String) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 8.dp),
            color = LightGray,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto
        )
        DefaultTextField(
            placeHolderText = placeHolderText,
            onGenerateOtp = onGenerateOtp,
            keyboardOptions = keyboardOptions,
            textState = textState,
            onTextChange = onTextChange,
            isError = helperMsg != null,
            requestOTPSuccess = requestOTPSuccess,
        )
        // When helperMsg is null this Text is still composed, with an empty string, so the column
        // holds the same three children in both cases.
        Text(
            text = helperMsg ?: "",
            modifier = Modifier.padding(start = 16.dp, top = 5.dp),
            color = Error,
            style = MaterialTheme.typography.caption
        )
    }
}

@Composable
fun PasswordField(
    title: String,
    placeHolderText: String? = null,
    passwordState: String,
    isError: Boolean,
    onTextChange: (String) -> Unit
) {

    // Unlike DefaultInputField, the whole column here gets 8dp vertical padding, and a Spacer
    // separates the label from the field. There is no helper text, so the caller signals errors
    // only through isError.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 8.dp),
            color = LightGray,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto
        )
        Spacer(Modifier.height(8.dp))
        PasswordTextField(
            placeHolderText = placeHolderText,
            passwordState = passwordState,
            onTextChange = onTextChange,
            isError = isError
        )
    }
}



/**
 * Text field whose optional trailing button requests an OTP and then locks itself for a 60-second
 * countdown. The countdown starts only when the caller reports success through requestOTPSuccess,
 * not when the button is tapped.
 */
@Composable
fun DefaultTextField(
    placeHolderText: String?,
    onGenerateOtp: (() -> Unit)?,
    keyboardOptions: KeyboardOptions,
    textState: String,
    onTextChange: (String) -> Unit,
    isError: Boolean,
    requestOTPSuccess: Boolean?
) {

    // These two values drive the trailing label. countDownStarted chooses between the button text
    // and the countdown text, and displayTime is the number of seconds shown. rememberSaveable
    // keeps both across recomposition and configuration changes.
    var countDownStarted by rememberSaveable { mutableStateOf(false) }
    var displayTime by rememberSaveable { mutableStateOf(60) }

    // 60 second countdown, ticking every second
    val timer = object: CountDownTimer(60000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59,400 ms left is shown as 59 and 999 ms left as 0.
            displayTime = (millisUntilFinished / 1000).toInt()
        }

        override fun onFinish() {
            // Clearing the flag re-enables the click and restores the get-OTP label. displayTime
            // keeps its last value but is not shown until the next countdown overwrites it.
            countDownStarted = false
        }
    }

    val modifier: Modifier = Modifier
        .fillMaxWidth()

    val textStyle: TextStyle = TextStyle(
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = roboto
    )

    val shape: Shape = MaterialTheme.shapes.large

    // The copy of keyboardOptions below replaces the caller's imeAction with this value, so Next
    // applies whatever the caller passed.
    val imeAction: ImeAction = ImeAction.Next

    // The error border colour is used whenever isError is true, which DefaultInputField sets from
    // a non-null helperMsg.
    val colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        focusedBorderColor = Color.White,
        unfocusedBorderColor = White50,
        disabledBorderColor = Color.Transparent,
        errorBorderColor = Error
    )

    // Only an explicit true starts the countdown, once each time it turns true. Both null and false
    // leave the current countdown state unchanged.
    LaunchedEffect(requestOTPSuccess) {
        if (requestOTPSuccess == true) {
            timer.start()
            // Setting the flag disables the clickable modifier and switches the trailing text to
            // the countdown on the next recomposition.
            countDownStarted = true
        }
    }

    OutlinedTextField(
        value = textState,
        onValueChange = onTextChange,
        modifier = modifier,
        textStyle = textStyle,
        placeholder = {
            if (placeHolderText != null) {
                Text(
                    text = placeHolderText,
                    color = LightGray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
            }
        },
        trailingIcon = {
            if (onGenerateOtp != null) {
                // Shown only when onGenerateOtp is given. While counting down the tap is disabled,
                // and the label is the formatted resend string with displayTime as its single
                // argument (for example 42), drawn in White50. Otherwise it is the get-OTP text in
                // Red100.
                Text(modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 18.dp, bottom = 0.dp)
                    .clickable(
                        enabled = !countDownStarted
                    ) { onGenerateOtp() },
                    text = if (!countDownStarted) getString(
                        locale = Locale,
                        resource = SharedRes.strings.auth__btn_get_otp
                    ) else getFormattedString(
                        locale = Locale,
                        resource = SharedRes.strings.auth__resend_verification_countdown,
                        listOf(displayTime)
                    ),
                    color = if (!countDownStarted) Red100 else White50,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto
                )
            }
        },
        isError = isError,
        keyboardOptions = keyboardOptions.copy(imeAction = imeAction),
        singleLine = true,
        shape = shape,
        colors = colors
    )
}


/**
 * Single-line password input whose masking can be toggled by the trailing icon. The text itself
 * stays with the caller, and only visibility is local.
 */
@Composable
fun PasswordTextField(
    placeHolderText: String?,
    passwordState: String,
    onTextChange: (String) -> Unit,
    isError: Boolean
) {
    // Starts hidden, and rememberSaveable keeps the choice across configuration changes.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }

    val modifier: Modifier = Modifier
        .fillMaxWidth()

    val textStyle: TextStyle = TextStyle(
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = roboto
    )

    val shape: Shape = MaterialTheme.shapes.large

    // When hidden, each character is displayed as the given masking character. The value passed to
    // onTextChange is the real text either way.
    val visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation('\uFF0A')

    val imeAction: ImeAction = ImeAction.Next

    // Built here rather than passed in, so every password field uses the password keyboard type
    // with Next, and callers cannot change it.
    val keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Password,
        imeAction = imeAction
    )

    // Same border scheme as DefaultTextField, so both kinds of field look alike in normal, focused
    // and error states.
    val colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        focusedBorderColor = Color.White,
        unfocusedBorderColor = White50,
        disabledBorderColor = Color.Transparent,
        errorBorderColor = Error,
    )

    OutlinedTextField(
        value = passwordState,
        onValueChange = onTextChange,
        modifier = modifier,
        textStyle = textStyle,
        placeholder = {
            if (placeHolderText != null) {
                Text(
                    text = placeHolderText,
                    color = LightGray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
            }
        },
        trailingIcon = {
            val image = if (passwordVisible)
                painterResource(R.drawable.icon_visible)
            else painterResource(R.drawable.icon_hide)

            // Please provide localized description for accessibility services
            val description = if (passwordVisible) "Hide password" else "Show password"

            IconButton(onClick = {passwordVisible = !passwordVisible}){
                // Tint is unspecified so the drawable keeps its own colours. The icon shows
                // icon_visible while the password is visible and icon_hide while it is masked, and
                // tapping flips passwordVisible, which also changes the transformation above.
                Icon(
                    painter  = image,
                    contentDescription = description,
                    tint = Color.Unspecified
                )
            }
        },
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        singleLine = true,
        shape = shape,
        colors = colors
    )
}

/**
 * Renders the labelled field with empty text, no OTP action and a no-op change handler, so no
 * countdown UI appears.
 */
@Preview(showBackground = true)
@Composable
fun InputFieldPreview() {
    DefaultInputField(title = stringResource(id = R.string.auth__email_address), placeHolderText = stringResource(id = R.string.auth__input_placeholder), textState = "", onTextChange = {})
}

/**
 * Renders the password field empty and without error, with an empty placeholder string rather than
 * null, so the placeholder Text is composed but blank.
 */
@Preview(showBackground = true)
@Composable
fun PasswordFieldPreview() {
    PasswordField(title = stringResource(id = R.string.auth__password), placeHolderText = "", passwordState = "", isError = false, onTextChange = {})
}
