package com.zensalio.drbone;

public final class R$drawable {
    /**
     * Drawable IDs use type 0x02, and entries are numbered in name order starting at 0. For
     * example background_radiobutton is 0x7f020000 and triangle is the 66th entry, 0x7f020041.
     */
    public static final int background_radiobutton=0x7f020000;
    public static final int background_radiobutton_language=0x7f020001;
    public static final int background_reminder_triangle=0x7f020002;
    public static final int background_textview_border=0x7f020003;
    public static final int background_textview_circle=0x7f020004;
    public static final int home_faq=0x7f020005;
    public static final int home_hospital=0x7f020006;
    public static final int home_info=0x7f020007;
    public static final int home_intro=0x7f020008;
    public static final int home_osteoporosis_institution=0x7f020009;
    public static final int home_reminder=0x7f02000a;
    public static final int home_survey=0x7f02000b;
    public static final int ic_action_add=0x7f02000c;
    public static final int ic_action_add_reminder=0x7f02000d;
    public static final int ic_action_alarm=0x7f02000e;
    public static final int ic_action_alarm_white=0x7f02000f;
    public static final int ic_action_already_take=0x7f020010;
    public static final int ic_action_already_take_disable=0x7f020011;
    public static final int ic_action_check=0x7f020012;
    public static final int ic_action_check_red=0x7f020013;
    public static final int ic_action_delete=0x7f020014;
    public static final int ic_action_divider=0x7f020015;
    public static final int ic_action_down=0x7f020016;
    public static final int ic_action_edit=0x7f020017;
    public static final int ic_action_edit_disable=0x7f020018;
    public static final int ic_action_home_play=0x7f020019;
    public static final int ic_action_menu_off=0x7f02001a;
    public static final int ic_action_menu_on=0x7f02001b;
    public static final int ic_action_next_item=0x7f02001c;
    public static final int ic_action_next_item_white=0x7f02001d;
    public static final int ic_action_next_level=0x7f02001e;
    public static final int ic_action_patient=0x7f02001f;
    public static final int ic_action_play=0x7f020020;
    public static final int ic_action_play_continue=0x7f020021;
    public static final int ic_action_play_first=0x7f020022;
    public static final int ic_action_previous_item=0x7f020023;
    public static final int ic_action_previous_level=0x7f020024;
    public static final int ic_action_return_from_full_screen=0x7f020025;
    public static final int ic_action_return_to_list=0x7f020026;
    public static final int ic_action_search_off=0x7f020027;
    public static final int ic_action_search_on=0x7f020028;
    public static final int ic_action_take=0x7f020029;
    public static final int ic_action_uncheck=0x7f02002a;
    public static final int ic_action_uncheck_red=0x7f02002b;
    public static final int ic_action_up=0x7f02002c;
    public static final int ic_action_white_next=0x7f02002d;
    public static final int ic_action_white_next_disable=0x7f02002e;
    public static final int ic_action_white_previous=0x7f02002f;
    public static final int ic_action_white_previous_disable=0x7f020030;
    public static final int ic_launcher=0x7f020031;
    public static final int ic_logo_lilly=0x7f020032;
    public static final int ic_logo_toa=0x7f020033;
    public static final int ic_menu_faq=0x7f020034;
    public static final int ic_menu_home=0x7f020035;
    public static final int ic_menu_hospital_search=0x7f020036;
    public static final int ic_menu_info=0x7f020037;
    public static final int ic_menu_schedule=0x7f020038;
    public static final int ic_menu_survey=0x7f020039;
    public static final int ic_menu_video=0x7f02003a;
    public static final int ic_splash=0x7f02003b;
    public static final int logo=0x7f02003c;
    public static final int patient_story=0x7f02003d;
    public static final int patient_story_tw=0x7f02003e;
    public static final int seekbar_define_style=0x7f02003f;
    public static final int seekbar_thumb=0x7f020040;
    public static final int triangle=0x7f020041;
}
