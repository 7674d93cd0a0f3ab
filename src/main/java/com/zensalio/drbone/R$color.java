package com.zensalio.drbone;

public final class R$color {
    /**
     * Color IDs use type 0x06. The numbers change when colors are added or removed, so these
     * values must not be persisted or sent across builds.
     */
    public static final int Logo_red=0x7f06001f;
    public static final int blank=0x7f060004;
    public static final int faq_color=0x7f060008;
    public static final int faq_color_dark=0x7f060009;
    public static final int home_color=0x7f060006;
    public static final int home_selection_faq=0x7f060019;
    public static final int home_selection_hospital=0x7f06001e;
    public static final int home_selection_info=0x7f06001b;
    public static final int home_selection_reminder=0x7f06001c;
    public static final int home_selection_survey=0x7f06001d;
    public static final int home_selection_video=0x7f06001a;
    public static final int hospital_search_color=0x7f06000f;
    public static final int info_color=0x7f060011;
    public static final int info_color_dark=0x7f060012;
    public static final int intro_color=0x7f06000b;
    public static final int list_child_gray=0x7f060000;
    public static final int list_divider_gray=0x7f060002;
    public static final int list_group_gray=0x7f060001;
    public static final int menu_backgroud=0x7f060013;
    public static final int patient_story_color=0x7f060007;
    public static final int reminder_color=0x7f06000c;
    public static final int reminder_color_dark=0x7f06000d;
    public static final int reminder_color_disabled=0x7f06000e;
    public static final int select_shoe=0x7f060021;
    public static final int semi_transparent=0x7f060020;
    public static final int survey_color=0x7f060010;
    public static final int text_red=0x7f060005;
    public static final int transparency=0x7f060018;
    public static final int transparency_black=0x7f060017;
    public static final int transparency_gray=0x7f060014;
    public static final int transparency_gray_menu=0x7f060015;
    public static final int transparency_gray_sub_menu=0x7f060016;
    public static final int video_color=0x7f06000a;
    public static final int white=0x7f060003;
}
