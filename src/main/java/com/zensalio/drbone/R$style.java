package com.zensalio.drbone;

public final class R$style {
    /**
     * Style IDs use type 0x09. Unlike the other classes, the fields here are not in name order,
     * but each ID is still fixed by its resource name at build time.
     */
    public static final int AppBaseTheme=0x7f090000;
    public static final int AppTheme=0x7f090001;
    public static final int SmallFontStyle=0x7f090002;
    public static final int SmallRedFontStyle=0x7f090004;
    public static final int SmallWhiteFontStyle=0x7f090003;
    public static final int LargeWhiteFontStyle=0x7f09000a;
    public static final int MediumFontStyle=0x7f090007;
    public static final int MediumWhiteFontStyle=0x7f090008;
    public static final int NormalFontStyle=0x7f090005;
    public static final int NormalWhiteFontStyle=0x7f090006;
    public static final int LargeFontStyle=0x7f090009;
    public static final int dialog=0x7f09000b;
}
