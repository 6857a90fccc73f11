/*
 * Builds a scrollable feedback screen inside a Scaffold. The screen shows a thank-you header, a
 * card with one event's image, title and description, five rating questions, a free-text box and a
 * send button. Each question keeps its own rating in remembered state. A tap on an option passes
 * an id from 0 to 3 up to RatingBlock, which turns it into a RatingState through changeRatingState
 * and recomposes; checkRatingState then decides what is highlighted. Pressing send only sets a
 * flag that shows a dialog, and closing or confirming the dialog calls navUp; the send path never
 * reads the ratings or the typed text.
 */
package com.gallelio.makealive.android.ui.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.component.ActionTopAppBar
import com.gallelio.makealive.android.ui.component.DefaultMakeALiveBtn
import com.gallelio.makealive.android.ui.component.MakeALiveDialog
import com.gallelio.makealive.android.ui.theme.Error
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.Secondary_100
import com.gallelio.makealive.android.ui.theme.White50
import com.gallelio.makealive.android.ui.theme.White80
import com.gallelio.makealive.android.ui.theme.LightGray
import com.gallelio.makealive.android.ui.theme.montserrat
import com.gallelio.makealive.android.ui.theme.roboto

@Composable
fun FeedbackForm(
    navUp: () -> Unit,
    title: String = "KKLIVE PLUS | AGA X DEAR JANE：HERE & THERE",
    imageUrl: String = "https://media.karousell.com/media/photos/products/2021/8/2/aga_x_dear_jane_concert_580_1627906340_f6a3a3ec.jpg",
    desc: String = "基本版\u20282022.6.22  17:30 (HKT)",
) {
    // Held with remember rather than rememberSaveable, so the flag starts false again if the
    // composition is recreated; while it is true, the dialog below is composed over the Scaffold.
    var showSuccessDialog by remember {
        mutableStateOf(false)
    }
    Scaffold(
        topBar = {
            ActionTopAppBar(navUp = navUp, title = "意⾒回饋")
        },
        backgroundColor = Color.Black
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(30.dp))
            Text(
                text = "感謝你使⽤MakeALive收看以下網上直播！",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = montserrat
            )
            Spacer(modifier = Modifier.height(15.dp))
            // The card gets a bare Modifier, so its Box wraps its content instead of filling the
            // column's width.
            ConcertFrame(Modifier, title, imageUrl, desc)
            Spacer(modifier = Modifier.height(15.dp))
            Text(
                text = "請協助填寫以下意⾒調查，你的寶貴意⾒將有助我們提升服務質素。",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto
            )
            Spacer(modifier = Modifier.height(32.dp))
            RatingBlock()
            Spacer(modifier = Modifier.height(30.dp))
            OtherFeedback()
            Spacer(modifier = Modifier.height(60.dp))
            // With enabled fixed to true, the button can be pressed while every rating is still at
            // its default and the text box is empty.
            DefaultMakeALiveBtn(title = "發送", enabled = true) {
                showSuccessDialog = true
            }
        }


    }
    // This sits after the Scaffold, so the dialog is composed only while the flag is set. Both the
    // button and a dismiss call navUp, so the screen is left either way and the flag is never
    // reset here.
    if (showSuccessDialog) {
        MakeALiveDialog(
            title = "回饋已送出",
            text = "謝謝你的意見回饋\nMakeALive將為你提供更好的服務！",
            buttonTxt = "繼續",
            onClick = {
                navUp()

            },
            onDismissRequest = {
                navUp()
            })
    }

}

/**
 * Lays out the heading and one RatingQuestion per entry in the fixed list; the ratings live only
 * inside this function, so no caller can read them.
 */
@Composable
fun RatingBlock(modifier: Modifier = Modifier) {
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = "請選擇對下列各⽅⾯的評價：",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = montserrat
        )
        // Five questions, so five remembered rating states and five rows are composed, in this
        // order.
        val questions = listOf(
            "節⽬內容及流程",
            "使⽤MakeALive的整體體驗",
            "購買⾨票及精品流程",
            "觀看直播",
            "送貨"
        )
        // Each remember inside this loop is matched to its question by call position, which holds
        // because the list never changes; a list whose order or size changed at runtime would
        // shift which rating belongs to which question.
        for (question in questions) {
            Spacer(modifier = Modifier.height(10.dp))
            // Every question starts at ThreeStars; the type is nullable because changeRatingState
            // can return null.
            var rateState by remember {
                mutableStateOf<RatingState?>(ThreeStars())
            }
            // The callback replaces this question's state, which recomposes its row with the new
            // highlight.
            RatingQuestion(
                question = question,
                state = rateState,
                onRateClick = { rateValue ->
                    rateState = changeRatingState(rateValue)
                }
            )
        }


    }
}

// 0 = not applicable, 1..3 = number of stars
fun changeRatingState(id: Int): RatingState? {
    // Starts as null and stays null for any id outside 0 to 3, such as 5 or -1. RatingQuestion
    // only sends 0 to 3, but a null result would make checkRatingState return false for every
    // option, so nothing would be highlighted.
    var rateState: RatingState? = null
    when (id) {
        0 -> {
            rateState = NA()
        }
        1 -> {
            rateState = OneStar()
        }
        2 -> {
            rateState = TwoStars()
        }
        3 -> {
            rateState = ThreeStars()
        }
    }
    return rateState
}

/**
 * Shows the question text on the left and, on the right, a text option that sends 0 and three Star
 * icons that send 1, 2 and 3. It holds no state itself, so what is highlighted depends wholly on
 * the state passed in.
 */
@Composable
fun RatingQuestion(
    question: String,
    state: RatingState? = null,
    onRateClick: (Int) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = question,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The not-applicable option is drawn in Red100 when id 0 is among the state's
            // highlighted ids, and in White80 otherwise.
            Text(
                text = "不適用",
                modifier = Modifier.clickable {
                    onRateClick(0)
                },
                color =
                if (checkRatingState(0, state)) Red100
                else White80,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto
            )
            Spacer(modifier = Modifier.width(10.dp))
            // Each Star gets a lambda that closes over the current state, so Star can ask about
            // its own id without knowing about RatingState.
            Star(1, {
                checkRatingState(it, state)
            }) {
                onRateClick(1)
            }
            Spacer(modifier = Modifier.width(10.dp))
            Star(2, {
                checkRatingState(it, state)
            }) {
                onRateClick(2)
            }

            Spacer(modifier = Modifier.width(10.dp))
            Star(3, {
                checkRatingState(it, state)
            }) {
                onRateClick(3)
            }
        }

    }
}

// True when the option with the given id is highlighted in the state
fun checkRatingState(id: Int, state: RatingState?): Boolean {
    // A null state, or one whose highlightedIds is null, reads as not highlighted rather than
    // failing.
    return state?.highlightedIds?.contains(id) ?: false
}

/**
 * When checkState returns true for its id, shows the active drawable with an unspecified tint so
 * the drawable's own colors show; otherwise shows the default drawable tinted White80. checkState
 * is called twice per composition, once for the image and once for the tint, so it must give the
 * same answer both times. The whole icon is the click target.
 */
@Composable
fun Star(id: Int, checkState: (value: Int) -> Boolean, onRateClick: () -> Unit) {
    Icon(
        painter =
        painterResource(
            if (checkState(id)) {
                R.drawable.rating_active
            } else R.drawable.rating_default

        ),
        contentDescription = "$id stars",
        Modifier.clickable {
            onRateClick()
        },
        tint =
        if (checkState(id)) Color.Unspecified
        else White80
    )
}

/**
 * Draws the event card. The caller's modifier gets the Secondary_100 background, and a 60dp image
 * loaded from imageUrl by Coil's AsyncImage sits beside the title, which is stacked over the
 * description. The image has a null content description, so accessibility services treat it as
 * decorative.
 */
@Composable
private fun ConcertFrame(
    modifier: Modifier,
    title: String,
    imageUrl: String,
    desc: String
) {

    Box(modifier = modifier.background(Secondary_100), contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier.padding(15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier.size(60.dp)
            )
            Spacer(modifier = Modifier.width(15.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = montserrat
                )
                Text(
                    text = desc,
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
            }


        }
    }

}

/**
 * Heading plus a full-width comment box with a fixed height of 153dp, so longer text scrolls
 * inside the field instead of growing it.
 */
@Composable
fun OtherFeedback(modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top , horizontalAlignment = Alignment.Start) {
        Text(
            text = "其他意見：",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = montserrat
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Unlike the ratings and the dialog flag, which use plain remember, rememberSaveable keeps
        // the typed text across activity recreation; the text is never passed out to the caller.
        var textState by rememberSaveable {
            mutableStateOf("")
        }
        // The placeholder shows in LightGray only while textState is empty, and the border turns
        // from White50 to white when the field gains focus.
        OutlinedTextField(
            value = textState,
            onValueChange = {
                textState = it
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(153.dp),
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto
            ),
            placeholder = {
                Text(
                    text = "請填寫意見",
                    color = LightGray,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto,
                    fontSize = 14.sp
                )
            },
            shape = MaterialTheme.shapes.large,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = Color.White,
                unfocusedBorderColor = White50,
                errorBorderColor = Error,
                disabledBorderColor = Color.Transparent,
            )
        )

    }
}
