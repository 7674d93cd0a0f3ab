package com.zensalio.drbone;

public final class R$menu {
    /**
     * Menu IDs use type 0x0a and are inflated with MenuInflater. The names image, info and
     * patient_story also exist as other resource types with different numbers.
     */
    public static final int faq_list=0x7f0a0000;
    public static final int image=0x7f0a0001;
    public static final int info=0x7f0a0002;
    public static final int intro=0x7f0a0003;
    public static final int main=0x7f0a0004;
    public static final int patient_story=0x7f0a0005;
    public static final int privacy=0x7f0a0006;
    public static final int reminder=0x7f0a0007;
    public static final int search_hospital=0x7f0a0008;
    public static final int select_language=0x7f0a0009;
    public static final int splash=0x7f0a000a;
    public static final int survey=0x7f0a000b;
    public static final int video=0x7f0a000c;
}
