/*
 * Draws one selectable plan card with Jetpack Compose: a header with the plan's icon, title and
 * prices, a dotted list of description lines, and a choose action at the bottom right. PlanBox
 * takes its content from parameters, except the icon, which comes from plan.iconId, and the
 * struck-through price, which is fixed. The enabled flag both gates taps on the whole card and
 * dims the choose label and icon. PlanBoxPreview renders one enabled card for the design-time
 * preview.
 */
package com.gallelio.makealive.android.ui.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.model.MultiAngle
import com.gallelio.makealive.android.model.Plans
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.android.ui.theme.montserrat
import com.gallelio.makealive.android.ui.theme.PlanBorder
import com.gallelio.makealive.android.ui.theme.PlanBoxBg
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

@Composable
fun PlanBox(plan:Plans,title:String,desc:List<String>,price:String,enabled: Boolean,onClick:()->Unit) {

    // The clickable modifier sits on the outer Column, so the whole card is a single tap target.
    // When enabled is false, taps are ignored but the card still draws at full opacity, apart from
    // the choose row.
    Column(
        modifier = Modifier
            .background(PlanBoxBg)
            .border(1.dp, PlanBorder)
            .clickable(enabled = enabled, onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {

        // fillMaxWidth with SpaceBetween pushes the icon-and-title group to the left edge and the
        // price group to the right edge, and the gap between them takes any extra width.
        Row(modifier = Modifier
            .padding(start = 15.dp, top = 17.dp, end = 15.dp, bottom = 10.dp)
            .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Row (modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top){
                Image(painter = painterResource(plan.iconId), contentDescription = "plan")

                Spacer(modifier = Modifier.width(10.dp))

                // align overrides the inner row's Top alignment, so the title is centred on the
                // icon's height.
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp,

                    fontFamily = clashGrotesk
                )
            }


            Row (modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top){

                // The struck-through amount is a literal inside the annotated string and does not
                // follow the price parameter, so every card shows the same value.
                val annotatedString = buildAnnotatedString {
                    withStyle(style = SpanStyle(
                        textDecoration = TextDecoration.LineThrough
                    )) {
                        append("$360")
                    }
                }



                // Bottom alignment sets the 12sp old price on the lower edge of the row, next to
                // the taller 16sp price.
                Text(


                    text = annotatedString,
                    modifier = Modifier.align(Alignment.Bottom),
                    color = Color.White,
                    fontWeight = FontWeight.Normal,
                    fontSize = 12.sp,

                    fontFamily = roboto

                )

                // The leading space separates this from the struck-through text. In the template,
                // the first $ is literal, so a price of "200" renders as " HK$200".
                Text(
                    text = " HK$${price}",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,

                    fontFamily = montserrat
                )
            }

        }


    // Each desc entry becomes one dotted row, in list order. An empty list emits no rows, and the
    // spacer follows the header directly.
    desc.forEach {

        Row(modifier = Modifier.padding(horizontal = 15.dp,vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically){


            // Padding comes before size, so the slot is 14dp wide but the draw area is 4dp.
            // drawCircle with no radius fills that area, giving a 4dp grey dot.
            Canvas(
                modifier = Modifier
                    .padding(end = 10.dp)
                    .size(4.dp)) {
                drawCircle(color = Color(0xFFC4C4C4))
            }

            // This padding adds to the dot's 10dp end padding, leaving a 25dp gap between dot and
            // text.
            Text(
                text = it,
                modifier = Modifier.padding(horizontal = 15.dp,vertical = 0.dp),
                color = Color.White,
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp,

                fontFamily = roboto
            )

        }
        }

        Spacer(modifier = Modifier.height(12.dp))


        // This align is the Column-scope version, so it places this row at the card's right edge
        // even though the Column aligns children to Start.
        Row(modifier = Modifier
            .align(Alignment.End)
            .padding(15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically){

            // The label is looked up through getString with Locale on each composition. When
            // disabled, its alpha drops to 0.38.
            Text(
                text = getString(Locale, SharedRes.strings.event_detail__choose),
                color = if(enabled) Color.White else Color.White.copy(alpha = 0.38f),
                fontWeight = FontWeight.Bold,
                fontSize = 15.sp,

                fontFamily = roboto
            )

            Spacer(modifier = Modifier.width(5.dp))

            // The tint uses the same enabled check as the label, so the text and the icon dim
            // together.
            Icon(painter = painterResource(R.drawable.icon_pluswithcircle), contentDescription ="add",
                modifier = Modifier.size(20.dp),
                tint = if(enabled) Color.White else Color.White.copy(alpha = 0.38f))


        }



        }


}

@Composable
@Preview
fun PlanBoxPreview(){
    // Passes enabled as true and an empty trailing onClick lambda, so the preview shows the active
    // state and taps do nothing.
    PlanBox(MultiAngle(), "title", listOf("content"), "200",true){}
}
