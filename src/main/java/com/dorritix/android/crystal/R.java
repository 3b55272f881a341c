package com.dorritix.android.crystal;

public final class R {
    public static final class anim {
        public static final int bganim=0x7f040000;
    }
    public static final class array {
        public static final int entries_list_preference=0x7f080000;
        public static final int entriesvalue_list_preference=0x7f080001;
        public static final int mylvarr=0x7f080002;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010002;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int spots=0x7f010003;
    }
    public static final class color {
        public static final int azure=0x7f070007;
        public static final int black=0x7f070004;
        public static final int blue=0x7f070008;
        public static final int cuigreen=0x7f070006;
        public static final int fs=0x7f070003;
        public static final int myeyecolor=0x7f070009;
        public static final int myeyecolora=0x7f07000a;
        public static final int myeyecolorb=0x7f07000b;
        public static final int myeyecolorc=0x7f07000c;
        public static final int orange=0x7f070005;
        public static final int red=0x7f070002;
        public static final int white=0x7f070000;
        public static final int yellow=0x7f070001;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int bg=0x7f020001;
        public static final int bganim00=0x7f020002;
        public static final int bganim01=0x7f020003;
        public static final int bganim02=0x7f020004;
        public static final int bganim03=0x7f020005;
        public static final int bganim04=0x7f020006;
        public static final int bganim05=0x7f020007;
        public static final int bganim06=0x7f020008;
        public static final int bganim07=0x7f020009;
        public static final int bganim08=0x7f02000a;
        public static final int bganim09=0x7f02000b;
        public static final int bganim10=0x7f02000c;
        public static final int bganim11=0x7f02000d;
        public static final int bganim12=0x7f02000e;
        public static final int bganim13=0x7f02000f;
        public static final int bganim14=0x7f020010;
        public static final int bganim15=0x7f020011;
        public static final int bganim16=0x7f020012;
        public static final int bganim17=0x7f020013;
        public static final int bganim18=0x7f020014;
        public static final int bganim19=0x7f020015;
        public static final int bganim20=0x7f020016;
        public static final int bganim21=0x7f020017;
        public static final int bganim22=0x7f020018;
        public static final int bganim23=0x7f020019;
        public static final int bganim24=0x7f02001a;
        public static final int bganim25=0x7f02001b;
        public static final int bganim26=0x7f02001c;
        public static final int bganim27=0x7f02001d;
        public static final int bganim28=0x7f02001e;
        public static final int bottom_bar=0x7f02001f;
        public static final int ic_media_next=0x7f020020;
        public static final int ic_media_pause=0x7f020021;
        public static final int ic_media_play=0x7f020022;
        public static final int ic_media_stop=0x7f020023;
        public static final int icon=0x7f020024;
        public static final int more=0x7f020025;
        public static final int next=0x7f020026;
    }
    public static final class id {
        public static final int adLayout=0x7f0a0000;
        public static final int currentdate=0x7f0a0005;
        public static final int domobAd=0x7f0a0001;
        public static final int main_layout_id=0x7f0a0002;
        public static final int mylistview=0x7f0a000d;
        public static final int myplayll=0x7f0a0008;
        public static final int next=0x7f0a000b;
        public static final int pause=0x7f0a000a;
        public static final int play=0x7f0a0009;
        public static final int rltime=0x7f0a0004;
        public static final int sb=0x7f0a0003;
        public static final int setdate=0x7f0a0007;
        public static final int stop=0x7f0a000c;
        public static final int totaldate=0x7f0a0006;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int music10=0x7f060000;
        public static final int music3=0x7f060001;
        public static final int music5=0x7f060002;
    }
    public static final class string {
        public static final int app_name=0x7f090000;
        public static final int helpstr=0x7f090001;
    }
    public static final class styleable {
        public static final int cn_domob_android_ads_DomobAdView_backgroundColor=0;
        public static final int cn_domob_android_ads_DomobAdView_keywords=2;
        public static final int cn_domob_android_ads_DomobAdView_primaryTextColor=1;
        public static final int cn_domob_android_ads_DomobAdView_refreshInterval=4;
        public static final int cn_domob_android_ads_DomobAdView_spots=3;
        public static final int[] cn_domob_android_ads_DomobAdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
    }
    public static final class xml {
        public static final int mypreferences=0x7f050000;
    }
}
