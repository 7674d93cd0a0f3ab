package com.zensalio.drbone;

public final class R$attr {
    /**
     * Attribute IDs use type 0x01. The index byte gives the order within
     * R$styleable.RoundProgressBar, for example r_roundColor 0x7f010000 is index 0. The fields
     * here are sorted by name, not by ID.
     */
    public static final int r_completedTextColor=0x7f010004;
    public static final int r_dayTextColor=0x7f010003;
    public static final int r_max=0x7f010006;
    public static final int r_roundColor=0x7f010000;
    public static final int r_roundProgressColor=0x7f010001;
    public static final int r_roundWidth=0x7f010002;
    public static final int r_style=0x7f010008;
    public static final int r_textIsDisplayable=0x7f010007;
    public static final int r_textSize=0x7f010005;
}
