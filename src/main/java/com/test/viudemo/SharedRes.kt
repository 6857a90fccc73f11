/*
 * Gives shared code typed handles to the app's Android string and drawable resources. Each handle
 * wraps one integer ID from the imported R class, which sits in a different package from the one
 * declared here. The handles are grouped by resource kind in nested objects under SharedRes, each
 * implementing moko-resources' ResourceContainer for that kind. A handle stores only the ID and
 * never the text. Android chooses the locale-specific text later, when moko-resources resolves the
 * handle against a Context, so the same property serves every language. All members are vals, so
 * there is no mutable state and no order in which calls must be made.
 */
package com.test.viudemo

import com.gallelio.makealive.R
import dev.icerock.moko.resources.AssetResource
import dev.icerock.moko.resources.ColorResource
import dev.icerock.moko.resources.FileResource
import dev.icerock.moko.resources.FontResource
import dev.icerock.moko.resources.ImageResource
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

/**
 * SharedRes holds no values of its own and only namespaces the containers. Callers reach a handle
 * by kind and then name, for example SharedRes.strings.login__title. A nested object is
 * initialized once, the first time it is accessed, and at that point every property initializer
 * inside it runs in declaration order.
 */
public object SharedRes {
  /**
   * Every property here is a StringResource built from the R.string field of exactly the same
   * name. Renaming or deleting a string in the resource XML breaks compilation at its line here
   * instead of failing at runtime. Adding a new string takes both the XML entry and a matching
   * property. The text before a double underscore groups related entries, for example auth, login,
   * checkout or error. That grouping is only a naming habit, and nothing in the code enforces it.
   */
  public object strings : ResourceContainer<StringResource> {
    /**
     * my_string is the only entry in this container that has neither a double-underscore group
     * prefix nor another prefixed name.
     */
    public val my_string: StringResource = StringResource(R.string.my_string)

    public val demo__email: StringResource = StringResource(R.string.demo__email)

    public val demo__login: StringResource = StringResource(R.string.demo__login)

    /**
     * demo__email_invalid and demo__login_fail point at different R ids from error__email_invalid
     * and error__login_fail further down. Editing the text of one pair leaves the other pair
     * unchanged.
     */
    public val demo__email_invalid: StringResource = StringResource(R.string.demo__email_invalid)

    public val demo__login_fail: StringResource = StringResource(R.string.demo__login_fail)

    public val demo__total_items: StringResource = StringResource(R.string.demo__total_items)

    public val auth__email_address: StringResource = StringResource(R.string.auth__email_address)

    public val auth__phone_number: StringResource = StringResource(R.string.auth__phone_number)

    public val auth__password: StringResource = StringResource(R.string.auth__password)

    public val auth__mobile_number: StringResource = StringResource(R.string.auth__mobile_number)

    /**
     * The line break is only for width. The value is built the same way as the one-line entries
     * above.
     */
    public val auth__input_placeholder: StringResource =
        StringResource(R.string.auth__input_placeholder)

    public val auth__btn_get_otp: StringResource = StringResource(R.string.auth__btn_get_otp)

    public val auth__verification_code: StringResource =
        StringResource(R.string.auth__verification_code)

    public val auth__verification_code_placeholder: StringResource =
        StringResource(R.string.auth__verification_code_placeholder)

    public val auth__password_requirement: StringResource =
        StringResource(R.string.auth__password_requirement)

    /**
     * A StringResource carries no arguments. If this countdown text contains format placeholders,
     * the caller must supply the values when formatting it, and nothing here checks that the
     * number or type of those values matches.
     */
    public val auth__resend_verification_countdown: StringResource =
        StringResource(R.string.auth__resend_verification_countdown)

    /**
     * The phone and email "OTP sent" messages are separate IDs. A caller picks one by the channel
     * it used, and neither of them falls back to the other.
     */
    public val auth__phone_otp_sent: StringResource =
        StringResource(R.string.auth__phone_otp_sent)

    public val auth__email_otp_sent: StringResource =
        StringResource(R.string.auth__email_otp_sent)

    public val auth__phone_verification_desc: StringResource =
        StringResource(R.string.auth__phone_verification_desc)

    public val auth__existing_pw: StringResource = StringResource(R.string.auth__existing_pw)

    /**
     * The login entries share the auth entries for their field labels only if the caller reuses
     * them. This container has no link between groups beyond the names.
     */
    public val login__login_with_email_or_phone: StringResource =
        StringResource(R.string.login__login_with_email_or_phone)

    public val login__no_account: StringResource = StringResource(R.string.login__no_account)

    public val login__register_now: StringResource = StringResource(R.string.login__register_now)

    public val login__title: StringResource = StringResource(R.string.login__title)

    public val login__forgot_password: StringResource =
        StringResource(R.string.login__forgot_password)

    public val login__btn_login: StringResource = StringResource(R.string.login__btn_login)

    /**
     * The forgetPw and resetPw groups use camel case after the prefix, while most other groups use
     * snake case. Callers must spell the names exactly as they stand, because each property name
     * is the lookup key.
     */
    public val forgetPw__title: StringResource = StringResource(R.string.forgetPw__title)

    public val forgetPw__subtitle: StringResource = StringResource(R.string.forgetPw__subtitle)

    public val forgetPw__btn_resetPw: StringResource =
        StringResource(R.string.forgetPw__btn_resetPw)

    public val forgetPw__popup_reset_link_title: StringResource =
        StringResource(R.string.forgetPw__popup_reset_link_title)

    public val forgetPw__popup_reset_link_desc: StringResource =
        StringResource(R.string.forgetPw__popup_reset_link_desc)

    public val forgetPw__btn_understand: StringResource =
        StringResource(R.string.forgetPw__btn_understand)

    public val resetPw__title: StringResource = StringResource(R.string.resetPw__title)

    public val resetPw__new_password: StringResource =
        StringResource(R.string.resetPw__new_password)

    public val resetPw__confirm_new_password: StringResource =
        StringResource(R.string.resetPw__confirm_new_password)

    public val resetPw__confirm_new_password_placeholder: StringResource =
        StringResource(R.string.resetPw__confirm_new_password_placeholder)

    public val resetPw__popup_title: StringResource = StringResource(R.string.resetPw__popup_title)

    public val resetPw__popup_desc: StringResource = StringResource(R.string.resetPw__popup_desc)

    public val register__title: StringResource = StringResource(R.string.register__title)

    public val register__desc: StringResource = StringResource(R.string.register__desc)

    public val register__username: StringResource = StringResource(R.string.register__username)

    public val register__necessary_placeholder: StringResource =
        StringResource(R.string.register__necessary_placeholder)

    public val register__btn_register: StringResource =
        StringResource(R.string.register__btn_register)

    public val register__confirm_password: StringResource =
        StringResource(R.string.register__confirm_password)

    /**
     * The head, and, and tail pieces are separate resources. Any sentence built from them,
     * together with common__t_and_c and common__privacy_policy or other entries, is joined by the
     * caller. Their order and spacing are decided there, not here.
     */
    public val register__t_and_c_head: StringResource =
        StringResource(R.string.register__t_and_c_head)

    public val register__t_and_c_and: StringResource =
        StringResource(R.string.register__t_and_c_and)

    public val register__t_and_c_tail: StringResource =
        StringResource(R.string.register__t_and_c_tail)

    /**
     * Like the terms pieces above, the head and tail are separate entries. Text placed between
     * them has to be inserted by the caller.
     */
    public val register__accept_promotion_head: StringResource =
        StringResource(R.string.register__accept_promotion_head)

    public val register__accept_promotion_tail: StringResource =
        StringResource(R.string.register__accept_promotion_tail)

    public val register__success_title: StringResource =
        StringResource(R.string.register__success_title)

    public val register__success_msg: StringResource =
        StringResource(R.string.register__success_msg)

    public val profile__register_title: StringResource =
        StringResource(R.string.profile__register_title)

    public val profile__login_or_register: StringResource =
        StringResource(R.string.profile__login_or_register)

    public val profile__personal_section_title: StringResource =
        StringResource(R.string.profile__personal_section_title)

    public val profile__about_section_title: StringResource =
        StringResource(R.string.profile__about_section_title)

    public val profile__app_version: StringResource =
        StringResource(R.string.profile__app_version)

    public val profile__logout: StringResource = StringResource(R.string.profile__logout)

    public val setting__title: StringResource = StringResource(R.string.setting__title)

    public val setting__general_setting_title: StringResource =
        StringResource(R.string.setting__general_setting_title)

    public val setting__app_language: StringResource =
        StringResource(R.string.setting__app_language)

    /**
     * setting__language_tc and setting__language_en are display labels only. Switching the app
     * language depends on whichever caller acts on the user's choice. No ID here changes with
     * locale, and the resolved text does.
     */
    public val setting__language_tc: StringResource = StringResource(R.string.setting__language_tc)

    public val setting__language_en: StringResource = StringResource(R.string.setting__language_en)

    public val setting__notification_setting_title: StringResource =
        StringResource(R.string.setting__notification_setting_title)

    public val setting__notification_program_and_promotion: StringResource =
        StringResource(R.string.setting__notification_program_and_promotion)

    public val setting__notification_reminder: StringResource =
        StringResource(R.string.setting__notification_reminder)

    public val personal_info__title: StringResource =
        StringResource(R.string.personal_info__title)

    public val personal_info__edm_language: StringResource =
        StringResource(R.string.personal_info__edm_language)

    /**
     * These EDM language labels are distinct IDs from the setting__language labels. Changing the
     * wording of one pair does not affect the other.
     */
    public val personal_info__edm_language_tc: StringResource =
        StringResource(R.string.personal_info__edm_language_tc)

    public val personal_info__edm_language_en: StringResource =
        StringResource(R.string.personal_info__edm_language_en)

    public val personal_info__phone: StringResource =
        StringResource(R.string.personal_info__phone)

    public val personal_info__pw: StringResource =
        StringResource(R.string.personal_info__pw)

    public val personal_info__change_pw: StringResource =
        StringResource(R.string.personal_info__change_pw)

    public val personal_info__verified: StringResource =
        StringResource(R.string.personal_info__verified)

    public val phone_verification__title: StringResource =
        StringResource(R.string.phone_verification__title)

    public val change_pw__success_title: StringResource =
        StringResource(R.string.change_pw__success_title)

    public val faq__title: StringResource = StringResource(R.string.faq__title)

    public val how_to_watch__title: StringResource =
        StringResource(R.string.how_to_watch__title)

    public val about_us__title: StringResource = StringResource(R.string.about_us__title)

    public val online_cs__title: StringResource =
        StringResource(R.string.online_cs__title)

    public val my_order__title: StringResource = StringResource(R.string.my_order__title)

    /**
     * The event_detail group includes several status words (on_sale, live, end, sold_out). Each
     * one is a plain handle, and choosing which one to show by event state is left to callers.
     */
    public val event_detail__on_sale: StringResource =
        StringResource(R.string.event_detail__on_sale)

    public val event_detail__remind_me: StringResource =
        StringResource(R.string.event_detail__remind_me)

    public val event_detail__live: StringResource = StringResource(R.string.event_detail__live)

    public val event_detail__end: StringResource = StringResource(R.string.event_detail__end)

    public val event_detail__sold_out: StringResource =
        StringResource(R.string.event_detail__sold_out)

    /**
     * As with the resend countdown, any remaining-time value this text shows must be formatted in
     * by the caller. The handle holds only the ID.
     */
    public val event_detail__remaining_countdown: StringResource =
        StringResource(R.string.event_detail__remaining_countdown)

    public val event_detail__live_ticket: StringResource =
        StringResource(R.string.event_detail__live_ticket)

    public val event_detail__organizer: StringResource =
        StringResource(R.string.event_detail__organizer)

    public val event_detail__t_and_c: StringResource =
        StringResource(R.string.event_detail__t_and_c)

    public val event_detail__souvenirs: StringResource =
        StringResource(R.string.event_detail__souvenirs)

    public val event_detail__purchase_ticket: StringResource =
        StringResource(R.string.event_detail__purchase_ticket)

    /**
     * purchase_ticket_price is separate from purchase_ticket. A caller that shows a price picks
     * this one and supplies the amount, if the text has a placeholder for it.
     */
    public val event_detail__purchase_ticket_price: StringResource =
        StringResource(R.string.event_detail__purchase_ticket_price)

    public val event_detail__get_free_ticket: StringResource =
        StringResource(R.string.event_detail__get_free_ticket)

    public val event_detail__choose: StringResource =
        StringResource(R.string.event_detail__choose)

    /**
     * The lightstick seat labels (gate, zone, aisle, row, seat) are individual entries. Any layout
     * combining them into one seat description is assembled outside this object.
     */
    public val lightstick__choose_seat_num: StringResource =
        StringResource(R.string.lightstick__choose_seat_num)

    public val lightstick__gate: StringResource = StringResource(R.string.lightstick__gate)

    public val lightstick__zone: StringResource = StringResource(R.string.lightstick__zone)

    public val lightstick__aisle: StringResource =
        StringResource(R.string.lightstick__aisle)

    public val lightstick__row: StringResource = StringResource(R.string.lightstick__row)

    public val lightstick__seat: StringResource = StringResource(R.string.lightstick__seat)

    public val lightstick__paired: StringResource =
        StringResource(R.string.lightstick__paired)

    public val lightstick__connected_title: StringResource =
        StringResource(R.string.lightstick__connected_title)

    public val lightstick__scan_qr_code: StringResource =
        StringResource(R.string.lightstick__scan_qr_code)

    public val lightstick__pairing_title: StringResource =
        StringResource(R.string.lightstick__pairing_title)

    /**
     * The three device-state messages (no Bluetooth, Bluetooth not enabled, no permission) are
     * separate IDs. Each case needs its own handle chosen by the caller.
     */
    public val lightstick__device_no_bluetooth: StringResource =
        StringResource(R.string.lightstick__device_no_bluetooth)

    public val lightstick__device_bluetooth_not_enabled: StringResource =
        StringResource(R.string.lightstick__device_bluetooth_not_enabled)

    public val lightstick__device_no_permission: StringResource =
        StringResource(R.string.lightstick__device_no_permission)

    public val lightstick__disconnect_confirm: StringResource =
        StringResource(R.string.lightstick__disconnect_confirm)

    public val live_streaming__live_pre_start: StringResource =
        StringResource(R.string.live_streaming__live_pre_start)

    public val live_streaming__light_stick_pair_title: StringResource =
        StringResource(R.string.live_streaming__light_stick_pair_title)

    public val live_streaming__light_stick_pair_desc: StringResource =
        StringResource(R.string.live_streaming__light_stick_pair_desc)

    public val live_streaming__main_cam: StringResource =
        StringResource(R.string.live_streaming__main_cam)

    public val live_streaming__side_cam: StringResource =
        StringResource(R.string.live_streaming__side_cam)

    /**
     * The checkout group mixes labels for the paid and the free ticket flow. checkout__price_free
     * and checkout__get_free_ticket_success_title are the only entries in it specific to the free
     * case.
     */
    public val checkout__confirm_title: StringResource =
        StringResource(R.string.checkout__confirm_title)

    public val checkout__item_name: StringResource =
        StringResource(R.string.checkout__item_name)

    public val checkout__quantity: StringResource =
        StringResource(R.string.checkout__quantity)

    public val checkout__price: StringResource = StringResource(R.string.checkout__price)

    public val checkout__price_free: StringResource =
        StringResource(R.string.checkout__price_free)

    public val checkout__subtotal: StringResource =
        StringResource(R.string.checkout__subtotal)

    public val checkout__total: StringResource = StringResource(R.string.checkout__total)

    public val checkout__get_free_ticket_success_title: StringResource =
        StringResource(R.string.checkout__get_free_ticket_success_title)

    public val checkout__email_sent: StringResource =
        StringResource(R.string.checkout__email_sent)

    public val checkout__ref_number: StringResource =
        StringResource(R.string.checkout__ref_number)

    public val checkout__order_time: StringResource =
        StringResource(R.string.checkout__order_time)

    public val checkout__concert_ticket_title: StringResource =
        StringResource(R.string.checkout__concert_ticket_title)

    public val checkout__add_to_cal: StringResource = StringResource(R.string.checkout__add_to_cal)

    public val checkout__confirmed: StringResource = StringResource(R.string.checkout__confirmed)

    public val checkout__live_date: StringResource = StringResource(R.string.checkout__live_date)

    /**
     * The common group holds texts reused across screens. Changing one of these IDs' text changes
     * it everywhere it is referenced.
     */
    public val common__btn_continue: StringResource =
        StringResource(R.string.common__btn_continue)

    public val common__btn_cancel: StringResource = StringResource(R.string.common__btn_cancel)

    public val common__btn_confirm: StringResource =
        StringResource(R.string.common__btn_confirm)

    public val common__t_and_c: StringResource =
        StringResource(R.string.common__t_and_c)

    public val common__privacy_policy: StringResource =
        StringResource(R.string.common__privacy_policy)

    public val common__privacy_policy_tab: StringResource =
        StringResource(R.string.common__privacy_policy_tab)

    public val common__pics: StringResource = StringResource(R.string.common__pics)

    public val common__btn_save: StringResource = StringResource(R.string.common__btn_save)

    public val common__btn_skip: StringResource = StringResource(R.string.common__btn_skip)

    public val common__loading: StringResource = StringResource(R.string.common__loading)

    public val common__go_to_live_btn: StringResource =
        StringResource(R.string.common__go_to_live_btn)

    public val common__go_to_home_btn: StringResource =
        StringResource(R.string.common__go_to_home_btn)

    public val common__event_page_btn: StringResource =
        StringResource(R.string.common__event_page_btn)

    public val common__help_title: StringResource =
        StringResource(R.string.common__help_title)

    public val common__live: StringResource = StringResource(R.string.common__live)

    public val common__today: StringResource = StringResource(R.string.common__today)

    public val common__retry: StringResource = StringResource(R.string.common__retry)

    /**
     * error__sorry and error__attention are separate general error texts from the more specific
     * error entries that follow.
     */
    public val error__sorry: StringResource = StringResource(R.string.error__sorry)

    public val error__attention: StringResource = StringResource(R.string.error__attention)

    public val error__email_invalid: StringResource =
        StringResource(R.string.error__email_invalid)

    public val error__login_fail: StringResource = StringResource(R.string.error__login_fail)

    public val error__otp_not_correct: StringResource =
        StringResource(R.string.error__otp_not_correct)

    public val error__password_not_same: StringResource =
        StringResource(R.string.error__password_not_same)

    public val error__email_already_exist: StringResource =
        StringResource(R.string.error__email_already_exist)

    public val error__phone_already_used: StringResource =
        StringResource(R.string.error__phone_already_used)

    public val error__existing_password_not_correct: StringResource =
        StringResource(R.string.error__existing_password_not_correct)

    public val error__network_error: StringResource =
        StringResource(R.string.error__network_error)

    public val error__live_stream_not_ready: StringResource =
        StringResource(R.string.error__live_stream_not_ready)

    /**
     * The error_reg entries run from C0001 to C0007, seven in all. Nothing in this object maps an
     * incoming code string to a property. Any such lookup must name each property explicitly, and
     * a code with no property here has no text.
     */
    public val error_reg__C0001: StringResource =
        StringResource(R.string.error_reg__C0001)

    public val error_reg__C0002: StringResource =
        StringResource(R.string.error_reg__C0002)

    public val error_reg__C0003: StringResource =
        StringResource(R.string.error_reg__C0003)

    public val error_reg__C0004: StringResource =
        StringResource(R.string.error_reg__C0004)

    public val error_reg__C0005: StringResource =
        StringResource(R.string.error_reg__C0005)

    public val error_reg__C0006: StringResource =
        StringResource(R.string.error_reg__C0006)

    public val error_reg__C0007: StringResource = StringResource(R.string.error_reg__C0007)

    /**
     * This entry's suffix also appears as error_reg__C0001 and error_reset_pw__C0001. Those are
     * three distinct IDs, so the group prefix, not the suffix, decides which text is shown.
     */
    public val error_request_email_otp__C0001: StringResource =
        StringResource(R.string.error_request_email_otp__C0001)

    /**
     * The light-stick errors use an LS suffix in two entries and plain descriptive names in four.
     * Both styles are ordinary properties with no shared lookup.
     */
    public val error_light_stick_device__LS0001: StringResource =
        StringResource(R.string.error_light_stick_device__LS0001)

    public val error_light_stick_colorId__LS0002: StringResource =
        StringResource(R.string.error_light_stick_colorId__LS0002)

    public val error__light_stick_connect_fail: StringResource =
        StringResource(R.string.error__light_stick_connect_fail)

    public val error__light_stick_write_fail: StringResource =
        StringResource(R.string.error__light_stick_write_fail)

    public val error__light_stick_timeout: StringResource =
        StringResource(R.string.error__light_stick_timeout)

    public val error__light_stick_not_found: StringResource =
        StringResource(R.string.error__light_stick_not_found)

    public val error_reset_pw__C0001: StringResource =
        StringResource(R.string.error_reset_pw__C0001)

    public val error_reset_pw__C0002: StringResource =
        StringResource(R.string.error_reset_pw__C0002)

    /**
     * The error_purchase_ticket group has five entries, BUY0000 through BUY0004. Adding a sixth
     * code needs a new XML string and a new property with the exact matching name.
     */
    public val error_purchase_ticket__BUY0000: StringResource =
        StringResource(R.string.error_purchase_ticket__BUY0000)

    public val error_purchase_ticket__BUY0001: StringResource =
        StringResource(R.string.error_purchase_ticket__BUY0001)

    public val error_purchase_ticket__BUY0002: StringResource =
        StringResource(R.string.error_purchase_ticket__BUY0002)

    public val error_purchase_ticket__BUY0003: StringResource =
        StringResource(R.string.error_purchase_ticket__BUY0003)

    public val error_purchase_ticket__BUY0004: StringResource =
        StringResource(R.string.error_purchase_ticket__BUY0004)

    public val error_live__checkout_fail: StringResource =
        StringResource(R.string.error_live__checkout_fail)

    /**
     * The error__E entries run from E0001 to E0008, eight in all. They share the general error
     * prefix rather than a flow-specific one.
     */
    public val error__E0001: StringResource = StringResource(R.string.error__E0001)

    public val error__E0002: StringResource = StringResource(R.string.error__E0002)

    public val error__E0003: StringResource = StringResource(R.string.error__E0003)

    public val error__E0004: StringResource =
        StringResource(R.string.error__E0004)

    public val error__E0005: StringResource = StringResource(R.string.error__E0005)

    public val error__E0006: StringResource =
        StringResource(R.string.error__E0006)

    public val error__E0007: StringResource = StringResource(R.string.error__E0007)

    public val error__E0008: StringResource = StringResource(R.string.error__E0008)

    /**
     * error__update_app is a plain text handle. Any version check that decides to show it lives
     * outside this object.
     */
    public val error__update_app: StringResource = StringResource(R.string.error__update_app)

    public val ticket__my_tickets: StringResource =
        StringResource(R.string.ticket__my_tickets)

    public val ticket__upcoming: StringResource =
        StringResource(R.string.ticket__upcoming)

    public val ticket__past: StringResource = StringResource(R.string.ticket__past)

    public val ticket__no_records_title: StringResource =
        StringResource(R.string.ticket__no_records_title)

    public val ticket__no_records_msg: StringResource =
        StringResource(R.string.ticket__no_records_msg)

    public val ticket__btn_feedback: StringResource =
        StringResource(R.string.ticket__btn_feedback)

    public val ticket__ended: StringResource = StringResource(R.string.ticket__ended)

    /**
     * The social login labels and the entries up to the end of this container are declared after
     * the grouped sections. Declaration order here affects only initialization order, not how a
     * name is looked up.
     */
    public val apple_id_login: StringResource = StringResource(R.string.apple_id_login)

    public val fb_login: StringResource = StringResource(R.string.fb_login)

    public val google_login: StringResource = StringResource(R.string.google_login)

    /**
     * button_enter_live is a separate ID from common__go_to_live_btn, so the two can carry
     * different text.
     */
    public val button_enter_live: StringResource = StringResource(R.string.button_enter_live)

    public val checkout__view_my_ticket: StringResource = StringResource(R.string.checkout__view_my_ticket)

    public val feedback__leave_feedback: StringResource = StringResource(R.string.feedback__leave_feedback)

    public val lightstick__add_some_energy: StringResource = StringResource(R.string.lightstick__add_some_energy)

    public val lightstick__use_your_light_stick: StringResource = StringResource(R.string.lightstick__use_your_light_stick)

    /**
     * This is the last string handle. Every property above it is initialized when strings is first
     * touched, even if only one is used.
     */
    public val ticket__join_the_room: StringResource = StringResource(R.string.ticket__join_the_room)
  }

  /**
   * Declared with no entries (images aside), so there are currently no plural, font, file, color or
   * asset resources reachable through SharedRes.
   */
  public object plurals : ResourceContainer<PluralsResource>

  /**
   * images currently holds a single ImageResource, which wraps an R.drawable ID rather than an
   * R.string ID. Like the strings, it breaks compilation if that drawable is removed.
   */
  public object images : ResourceContainer<ImageResource> {
    public val ic_btn_join: ImageResource = ImageResource(R.drawable.ic_btn_join)
  }

  /**
   * This container has no members, so it compiles as a ResourceContainer<FontResource> that
   * callers can pass around, but it yields no font handles until entries are added.
   */
  public object fonts : ResourceContainer<FontResource>

  /**
   * This container is also empty, so no file handles are exposed here.
   */
  public object files : ResourceContainer<FileResource>

  /**
   * This container is empty as well, so no color handles are exposed here.
   */
  public object colors : ResourceContainer<ColorResource>

  /**
   * This container is empty too, so no asset handles are exposed here. Its type argument restricts
   * what it may ever hold to AssetResource.
   */
  public object assets : ResourceContainer<AssetResource>
}
