package com.zensalio.drbone;

public final class R$layout {
    /**
     * Layout IDs use type 0x03 and are passed to setContentView or LayoutInflater.inflate. The
     * index follows alphabetical name order, for example activity_faq_list 0 through
     * widget_home_selection 0x23 = 35.
     */
    public static final int activity_faq_list=0x7f030000;
    public static final int activity_image=0x7f030001;
    public static final int activity_info=0x7f030002;
    public static final int activity_intro=0x7f030003;
    public static final int activity_main=0x7f030004;
    public static final int activity_osteoporosis_institution=0x7f030005;
    public static final int activity_patient_story=0x7f030006;
    public static final int activity_privacy=0x7f030007;
    public static final int activity_reminder=0x7f030008;
    public static final int activity_search_hospital=0x7f030009;
    public static final int activity_select_language=0x7f03000a;
    public static final int activity_splash=0x7f03000b;
    public static final int activity_survey=0x7f03000c;
    public static final int activity_video=0x7f03000d;
    public static final int dialog_download_really=0x7f03000e;
    public static final int dialog_inquiry=0x7f03000f;
    public static final int dialog_inquiry_steoporosis=0x7f030010;
    public static final int dialog_prompt=0x7f030011;
    public static final int dialog_reminder_cancel=0x7f030012;
    public static final int dialog_reminder_delete=0x7f030013;
    public static final int dialog_reminder_edit_name=0x7f030014;
    public static final int dialog_reminder_saved=0x7f030015;
    public static final int dialog_reminder_time=0x7f030016;
    public static final int dialog_video_really=0x7f030017;
    public static final int expandablelistview_child=0x7f030018;
    public static final int expandablelistview_groups=0x7f030019;
    public static final int horizontal_cell=0x7f03001a;
    public static final int horizontal_position_cell=0x7f03001b;
    public static final int list_item_faq=0x7f03001c;
    public static final int list_item_info=0x7f03001d;
    public static final int list_item_reminder=0x7f03001e;
    public static final int list_item_search_result=0x7f03001f;
    public static final int widget_bonetalk_action_bar=0x7f030020;
    public static final int widget_bonetalk_menu=0x7f030021;
    public static final int widget_bonetalk_search=0x7f030022;
    public static final int widget_home_selection=0x7f030023;
}
