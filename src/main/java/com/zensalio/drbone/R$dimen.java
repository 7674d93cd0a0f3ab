package com.zensalio.drbone;

public final class R$dimen {
    /**
     * Dimension IDs use type 0x07. Resolve them through Resources, such as getDimensionPixelSize,
     * to get values scaled for the device. The raw int is only a key.
     */
    public static final int activity_horizontal_margin=0x7f070000;
    public static final int activity_vertical_margin=0x7f070001;
    public static final int big_horizontal_margin=0x7f070007;
    public static final int big_vertical_margin=0x7f070006;
    public static final int btn_launch_horizontal_margin=0x7f070009;
    public static final int btn_width=0x7f07000a;
    public static final int calendar_horizontal_flag_size=0x7f07000d;
    public static final int calendar_horizontal_flag_top=0x7f07000f;
    public static final int calendar_horizontal_month_size=0x7f07000b;
    public static final int calendar_horizontal_num_size=0x7f07000c;
    public static final int calendar_inner_text_size=0x7f07000e;
    public static final int search_list_margin=0x7f070008;
    public static final int small_horizontal_margin=0x7f070005;
    public static final int small_vertical_margin=0x7f070004;
    public static final int view_horizontal_margin=0x7f070002;
    public static final int view_vertical_margin=0x7f070003;
}
