package android.rayroom;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg1=0x7f020000;
        public static final int bg1_1=0x7f020001;
        public static final int bg2=0x7f020002;
        public static final int bg2_1=0x7f020003;
        public static final int bg2_2=0x7f020004;
        public static final int bg2_3=0x7f020005;
        public static final int bg2_4=0x7f020006;
        public static final int bg3=0x7f020007;
        public static final int bg3_1=0x7f020008;
        public static final int bg4=0x7f020009;
        public static final int bg4_1=0x7f02000a;
        public static final int bg4_2=0x7f02000b;
        public static final int bg5=0x7f02000c;
        public static final int bg6=0x7f02000d;
        public static final int bg6_1=0x7f02000e;
        public static final int bg7=0x7f02000f;
        public static final int bg7_1=0x7f020010;
        public static final int bg7_2=0x7f020011;
        public static final int bg7_3=0x7f020012;
        public static final int icon=0x7f020013;
        public static final int itempic1=0x7f020014;
        public static final int itempic1_1=0x7f020015;
        public static final int itempic2=0x7f020016;
        public static final int itempic2_1=0x7f020017;
        public static final int itempic3=0x7f020018;
        public static final int itempic3_1=0x7f020019;
        public static final int itempic4=0x7f02001a;
        public static final int itempic4_1=0x7f02001b;
        public static final int itempic4_2=0x7f02001c;
        public static final int itempic5=0x7f02001d;
        public static final int itempic6=0x7f02001e;
        public static final int itempic7=0x7f02001f;
        public static final int itempic7_1=0x7f020020;
        public static final int itempic8=0x7f020021;
        public static final int sensorbtn1=0x7f020022;
        public static final int sensorbtn2=0x7f020023;
        public static final int transbtn=0x7f020024;
    }
    public static final class id {
        public static final int abs_layout=0x7f07000c;
        public static final int background=0x7f07000b;
        public static final int btncombine=0x7f070009;
        public static final int handitem=0x7f070022;
        public static final int itembox1=0x7f070000;
        public static final int itembox2=0x7f070001;
        public static final int itembox3=0x7f070002;
        public static final int itembox4=0x7f070003;
        public static final int itembox5=0x7f070004;
        public static final int itembox6=0x7f070005;
        public static final int itembox7=0x7f070006;
        public static final int itembox8=0x7f070007;
        public static final int itemdesc=0x7f07000a;
        public static final int itemimg=0x7f070008;
        public static final int item1=0x7f07000d;
        public static final int item2=0x7f07000e;
        public static final int item3=0x7f07000f;
        public static final int item4=0x7f070010;
        public static final int item5=0x7f070011;
        public static final int item6=0x7f070012;
        public static final int item7=0x7f070013;
        public static final int item8=0x7f070014;
        public static final int mVideoView1=0x7f070023;
        public static final int msg=0x7f070021;
        public static final int sensorBtn=0x7f070016;
        public static final int sensorBtn1=0x7f070017;
        public static final int sensorBtn10=0x7f070020;
        public static final int sensorBtn2=0x7f070018;
        public static final int sensorBtn3=0x7f070019;
        public static final int sensorBtn4=0x7f07001a;
        public static final int sensorBtn5=0x7f07001b;
        public static final int sensorBtn6=0x7f07001c;
        public static final int sensorBtn7=0x7f07001d;
        public static final int sensorBtn8=0x7f07001e;
        public static final int sensorBtn9=0x7f07001f;
        public static final int viewBtn=0x7f070015;
    }
    public static final class layout {
        public static final int itembox=0x7f030000;
        public static final int main=0x7f030001;
        public static final int start=0x7f030002;
    }
    public static final class raw {
        public static final int start=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
