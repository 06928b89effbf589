/*
 * Holds the SDK's user-facing texts in public static fields, which VerifyUtil, for one, returns as
 * its error messages. Every field is null until init runs, so a text read before that is null.
 * init pairs fields and resources purely by name through reflection, so the field names themselves
 * are the lookup keys.
 */
package com.galvolin.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * SDK texts: each field mirrors the string resource R.string.tivic_<field name>, filled by
 * {@link #init(Context)} when the SDK starts.
 */
public class GalvolinString implements NotProguard {
	/**
	 * Renaming any field here changes the resource it loads: update reads tivic_update, and
	 * about_title reads tivic_about_title.
	 */
	public static String about_content;
	public static String about_title;
	public static String app_name;
	public static String code_blank;
	public static String code_format_incorrect;
	public static String confirm_password_blank;
	public static String confirm_password_differ;
	public static String confirm_password_format_incorrect;
	public static String displayname_blank;
	public static String email_blank;
	public static String email_format_incorrect;
	public static String error_guest_pay_refused;
	public static String exit_cancel;
	public static String exit_confirm;
	public static String exit_title;
	public static String guest_Login_check_failed;
	public static String id_card_format_error;
	public static String main_activity;
	public static String mobile_blank;
	public static String mobile_format_incorrect;
	public static String network_account_not_exist;
	public static String network_anti_addiction_error;
	public static String network_email_has_been_bound;
	public static String network_error_handling;
	public static String network_information_already_exists;
	public static String network_information_not_stored;
	public static String network_invalid_app;
	public static String network_invalid_information_submitted;
	public static String network_loading_identify;
	public static String network_loading_loading;
	public static String network_loading_login;
	public static String network_loading_pay;
	public static String network_login_username_password_error;
	public static String network_mobile_invalid;
	public static String network_not_available;
	public static String network_parameter_error;
	public static String network_phone_number_already_register;
	public static String network_timed_out;
	public static String network_unknown_error;
	public static String network_validation_failure;
	public static String password_blank;
	public static String password_format_incorrect;
	public static String permission_check_failed;
	public static String permission_checking;
	public static String permission_need_grant;
	public static String permission_need_manual;
	public static String permission_restart;
	public static String please_enter_id_number;
	public static String please_enter_name;
	public static String splash_duration;
	public static String splash_path_1;
	public static String splash_path_2;
	public static String splash_path_3;
	public static String splash_path_4;
	public static String splash_path_5;
	public static String update;
	public static String update_check_content_failed;
	public static String update_check_content_net_error;
	public static String update_check_title_failed;
	public static String update_check_title_net_error;
	public static String update_success_install;
	public static String usercenter_web_url_string;
	public static String usercenter_web_url_string_debug;
	public static String username_blank;
	public static String username_exists;
	public static String username_format_incorrect;

	public static void init(Context context) {
		// getFields returns only public fields, in no set order. Each field is handled on its own,
		// so one failure does not stop the rest.
		for (Field field : GalvolinString.class.getFields()) {
			try {
				// getInt(null) reads the static resource id. A name with no matching resource
				// throws NoSuchFieldException here, and the catch handles it.
				int id = R.string.class.getField("tivic_" + field.getName()).getInt(null);
				// set(null, ...) works because every field is static. The text comes from the
				// given context's resources, so a later init call overwrites the earlier values.
				field.set(null, context.getString(id));
			} catch (Exception e) {
				// A missing resource costs only a warning: init never throws, and that field keeps
				// null or its previous value.
				Debug.w("GalvolinString", "no string for " + field.getName());
			}
		}
	}
}
