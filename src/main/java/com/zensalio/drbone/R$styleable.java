package com.zensalio.drbone;

public final class R$styleable {
    /**
     * Attribute set passed to obtainStyledAttributes. The entries must stay in ascending ID order
     * because the framework matches the returned TypedArray by position. Each index constant below
     * selects one slot.
     */
    public static final int[] RoundProgressBar={0x7f010000,0x7f010001,0x7f010002,0x7f010003,0x7f010004,0x7f010005,0x7f010006,0x7f010007,0x7f010008};
    /**
     * Index 4 in RoundProgressBar holds 0x7f010004, which is R$attr.r_completedTextColor. Every
     * constant here equals the low byte of its attribute ID because the array starts at 0x7f010000
     * with no gaps.
     */
    public static final int RoundProgressBar_r_completedTextColor=4;
    public static final int RoundProgressBar_r_dayTextColor=3;
    public static final int RoundProgressBar_r_max=6;
    public static final int RoundProgressBar_r_roundColor=0;
    public static final int RoundProgressBar_r_roundProgressColor=1;
    public static final int RoundProgressBar_r_roundWidth=2;
    /**
     * Index 8 is the last slot of a 9-element array. Using an index at or past 9 on the TypedArray
     * would fall outside the requested attributes.
     */
    public static final int RoundProgressBar_r_style=8;
    public static final int RoundProgressBar_r_textIsDisplayable=7;
    public static final int RoundProgressBar_r_textSize=5;
}
