package com.zensalio.drbone;

public final class R$anim {
    /**
     * Generated resource IDs have the form 0xPPTTEEEE: package 0x7f for the app, type 0x04 for
     * animations, then the entry index. The values can change on every build, so code should refer
     * to these names and never store the numbers.
     */
    public static final int push_left_in=0x7f040000;
    public static final int push_left_out=0x7f040001;
    public static final int push_right_in=0x7f040002;
    public static final int push_right_out=0x7f040003;
}
