/*
 * Renders a settings page that reads a snapshot of AppSettingViewModel state and sends each user
 * choice back through the model's setters. SettingsScreen lays out a general section with a
 * two-option language picker and a notification section with two switches. SettingComponent builds
 * each row, with a title on the left and caller-supplied trailing content on the right. Nothing is
 * kept locally: a tap or toggle only calls the model, and the screen shows whatever model.state
 * holds when it next composes.
 */
package com.gallelio.makealive.android.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.component.ActionTopAppBar
import com.gallelio.makealive.android.ui.theme.Grey
import com.gallelio.makealive.android.ui.theme.LightGray
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.SettingItem
import com.gallelio.makealive.models.Language
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.profile.AppSettingViewModel

/**
 * When no model is passed, viewModel() obtains one from the nearest ViewModelStoreOwner, so
 * callers usually pass only navUp.
 */
@Composable
fun SettingsScreen(
    navUp: () -> Unit,
    model: AppSettingViewModel = viewModel()
) {
    // One snapshot is read here and every row below uses it, so all controls show the same set of
    // values within a pass.
    val state = model.state.value

    // contentPadding from the Scaffold is applied to the Column so the content starts below the
    // top bar rather than under it.
    Scaffold(
        topBar = {
            ActionTopAppBar(
                navUp,
                title = Locale.getString(SharedRes.strings.setting__title)
            )
        },
        backgroundColor = Color.Black
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .padding(contentPadding)
        ) {
            Spacer(Modifier.height(30.dp))

            Text(
                text = Locale.getString(SharedRes.strings.setting__general_setting_title), modifier = Modifier.padding(horizontal = 15.dp, vertical = 0.dp),
                color = LightGray,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto
            )
            Spacer(Modifier.height(10.dp))
            SettingComponent(
                title = Locale.getString(SharedRes.strings.setting__app_language),
                trailingContent = {
                    // Only the language that is not currently selected can be clicked
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The option is clickable only while TC is not the current language, so
                        // tapping the selected one never calls setCurrentLanguage again. For
                        // example, with EN current, TC is drawn Grey and is clickable, while EN is
                        // drawn Red100 and is inert.
                        Text(
                            text = Locale.getString(SharedRes.strings.setting__language_tc),
                            modifier = Modifier.clickable(enabled = state.currentLanguage != Language.TC) {
                                model.setCurrentLanguage(Language.TC)
                            },
                            color = if (state.currentLanguage == Language.TC) Red100
                            else Grey,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = roboto
                        )
                        Spacer(modifier = Modifier.width(32.dp))
                        // This mirrors the TC option. A new language needs another Text with the
                        // same enabled and color checks against its own Language value.
                        Text(
                            text = Locale.getString(SharedRes.strings.setting__language_en),
                            modifier = Modifier.clickable(enabled = state.currentLanguage != Language.EN) {
                                model.setCurrentLanguage(Language.EN)
                            },
                            color = if (state.currentLanguage == Language.EN) Red100
                            else Grey,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = roboto
                        )
                    }
                }
            )
            // This larger gap separates the general section from the notification section, while
            // the 10dp gaps tie each heading to its rows.
            Spacer(Modifier.height(30.dp))

            Text(
                text = Locale.getString(SharedRes.strings.setting__notification_setting_title), modifier = Modifier.padding(horizontal = 15.dp, vertical = 0.dp),
                color = LightGray,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto
            )
            Spacer(Modifier.height(10.dp))
            SettingComponent(
                title = Locale.getString(SharedRes.strings.setting__notification_program_and_promotion),
                trailingContent = {
                    Switch(
                        checked = state.enableProgAndPromotionPush,
                        onCheckedChange = { model.setEnableProgAndPromotionPush(it) },
                        colors = SwitchDefaults.colors(checkedThumbColor = Red100)
                    )
                }
            )
            // This row reads enableReminder but writes through setEnableReminderPush, so both
            // names must change together.
            SettingComponent(
                title = Locale.getString(SharedRes.strings.setting__notification_reminder),
                trailingContent = {
                    Switch(
                        checked = state.enableReminder,
                        onCheckedChange = { model.setEnableReminderPush(it) },
                        colors = SwitchDefaults.colors(checkedThumbColor = Red100)
                    )
                }
            )
        }
    }
}
@Composable
fun SettingComponent(title: String, trailingContent: @Composable () -> Unit){
    // background comes after padding, so the SettingItem colour fills only the area inside the
    // 15dp side inset. The margins keep the Scaffold's black.
    Row (
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 0.dp)
            .background(SettingItem),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 24dp vertical padding on the title sets the row height, and SpaceBetween pushes the
        // trailing content to the far edge.
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 24.dp),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto
        )
        // A 15dp spacer follows the trailing content so it sits as far from the coloured edge as
        // the title does on the other side.
        Row (){
            trailingContent()
            Spacer(modifier = Modifier.width(15.dp))
        }
    }
}

@Preview
@Composable
fun SettingsScreenPreview() {
    // An empty navUp is passed, and the model comes from the default viewModel() argument.
    SettingsScreen({})
}
