package com.dalravia.jake.snake;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int backarrow3n=0x7f020000;
        public static final int backbtn=0x7f020001;
        public static final int btnbackground=0x7f020002;
        public static final int closearrow=0x7f020003;
        public static final int creditbtn=0x7f020004;
        public static final int credits=0x7f020005;
        public static final int creditsp=0x7f020006;
        public static final int easy=0x7f020007;
        public static final int facebookbtn=0x7f020008;
        public static final int gameselect=0x7f020009;
        public static final int gauge1=0x7f02000a;
        public static final int gauge10=0x7f02000b;
        public static final int gauge10p=0x7f02000c;
        public static final int gauge11=0x7f02000d;
        public static final int gauge11p=0x7f02000e;
        public static final int gauge12=0x7f02000f;
        public static final int gauge12p=0x7f020010;
        public static final int gauge13=0x7f020011;
        public static final int gauge13p=0x7f020012;
        public static final int gauge14=0x7f020013;
        public static final int gauge14p=0x7f020014;
        public static final int gauge15=0x7f020015;
        public static final int gauge15p=0x7f020016;
        public static final int gauge1p=0x7f020017;
        public static final int gauge2=0x7f020018;
        public static final int gauge2p=0x7f020019;
        public static final int gauge3=0x7f02001a;
        public static final int gauge3p=0x7f02001b;
        public static final int gauge4=0x7f02001c;
        public static final int gauge4p=0x7f02001d;
        public static final int gauge5=0x7f02001e;
        public static final int gauge5p=0x7f02001f;
        public static final int gauge6=0x7f020020;
        public static final int gauge6p=0x7f020021;
        public static final int gauge7=0x7f020022;
        public static final int gauge7p=0x7f020023;
        public static final int gauge8=0x7f020024;
        public static final int gauge8p=0x7f020025;
        public static final int gauge9=0x7f020026;
        public static final int gauge9p=0x7f020027;
        public static final int googleplaybtn=0x7f020028;
        public static final int hard=0x7f020029;
        public static final int hardbw=0x7f02002a;
        public static final int helpbtn=0x7f02002b;
        public static final int helptext1=0x7f02002c;
        public static final int helptext2=0x7f02002d;
        public static final int helptext3=0x7f02002e;
        public static final int helptext4=0x7f02002f;
        public static final int helptext5=0x7f020030;
        public static final int ibackbtn=0x7f020031;
        public static final int ic_launcher=0x7f020032;
        public static final int icon=0x7f020033;
        public static final int icon2=0x7f020034;
        public static final int icon3=0x7f020035;
        public static final int icon4=0x7f020036;
        public static final int ihelpbtn=0x7f020037;
        public static final int ilvlselectbtn=0x7f020038;
        public static final int inextbtn=0x7f020039;
        public static final int ipausebtn=0x7f02003a;
        public static final int iphonebtn=0x7f02003b;
        public static final int iphonebtnp=0x7f02003c;
        public static final int iplayagain=0x7f02003d;
        public static final int ipreference=0x7f02003e;
        public static final int ireturnbtn=0x7f02003f;
        public static final int ishoppingbtn=0x7f020040;
        public static final int itransbtn=0x7f020041;
        public static final int locknum1=0x7f020042;
        public static final int locknum2=0x7f020043;
        public static final int locknum3=0x7f020044;
        public static final int locknum4=0x7f020045;
        public static final int locknum5=0x7f020046;
        public static final int locknumb1=0x7f020047;
        public static final int locknumb2=0x7f020048;
        public static final int locknumb3=0x7f020049;
        public static final int locknumb4=0x7f02004a;
        public static final int locknumb5=0x7f02004b;
        public static final int loser2=0x7f02004c;
        public static final int med=0x7f02004d;
        public static final int nextarrow3n=0x7f02004e;
        public static final int nextbtn=0x7f02004f;
        public static final int openarrow=0x7f020050;
        public static final int openarrow2=0x7f020051;
        public static final int pausebtn=0x7f020052;
        public static final int pausebtn3n=0x7f020053;
        public static final int piefaceguy=0x7f020054;
        public static final int piefaceguyp=0x7f020055;
        public static final int playagain=0x7f020056;
        public static final int playgame=0x7f020057;
        public static final int quiticon=0x7f020058;
        public static final int setupnumgreen1=0x7f020059;
        public static final int setupnumgreen2=0x7f02005a;
        public static final int setupnumgreen3=0x7f02005b;
        public static final int setupnumgreen4=0x7f02005c;
        public static final int setupnumgreen5=0x7f02005d;
        public static final int setupnumred1=0x7f02005e;
        public static final int setupnumred2=0x7f02005f;
        public static final int setupnumred3=0x7f020060;
        public static final int setupnumred4=0x7f020061;
        public static final int setupnumred5=0x7f020062;
        public static final int setupnumyellow1=0x7f020063;
        public static final int setupnumyellow2=0x7f020064;
        public static final int setupnumyellow3=0x7f020065;
        public static final int setupnumyellow4=0x7f020066;
        public static final int setupnumyellow5=0x7f020067;
        public static final int slidebackground=0x7f020068;
        public static final int slidetrayback=0x7f020069;
        public static final int speaker1=0x7f02006a;
        public static final int speaker2=0x7f02006b;
        public static final int titlescreen1=0x7f02006c;
        public static final int titlescreen1p=0x7f02006d;
        public static final int titlescreenhelp=0x7f02006e;
        public static final int titlescreenhelpp=0x7f02006f;
        public static final int traybackground=0x7f020070;
        public static final int winner2=0x7f020071;
    }
    public static final class id {
        public static final int FrameLayout1p=0x7f080000;
        public static final int FrameLayout1x=0x7f080036;
        public static final int ImageView01=0x7f08000f;
        public static final int ImageView02=0x7f080041;
        public static final int LinearLayout01=0x7f08000e;
        public static final int LinearLayout1=0x7f080003;
        public static final int LinearLayout1a=0x7f080037;
        public static final int LinearLayout1b=0x7f080038;
        public static final int LinearLayout1sel=0x7f080010;
        public static final int LinearLayout2gm=0x7f08002a;
        public static final int LinearLayoutTop=0x7f08002d;
        public static final int SlidingDrawerMain=0x7f08002e;
        public static final int TextView2=0x7f080040;
        public static final int action_settings=0x7f080042;
        public static final int content=0x7f080024;
        public static final int contentLayout=0x7f08002f;
        public static final int frameLayout1Help=0x7f080027;
        public static final int frameLayout1Left=0x7f080006;
        public static final int frameLayout1ga=0x7f080008;
        public static final int frameLayout2Help=0x7f08002b;
        public static final int frameLayout2Left=0x7f080009;
        public static final int frameLayout2bs=0x7f080004;
        public static final int frameLayoutHelp=0x7f08002c;
        public static final int gridView1=0x7f08000a;
        public static final int gridView2=0x7f080026;
        public static final int horizontalLayoutView1=0x7f080029;
        public static final int horizontalScrollView1=0x7f080028;
        public static final int imageView09=0x7f08000c;
        public static final int imageView1=0x7f080011;
        public static final int imageView10=0x7f08000d;
        public static final int imageView1Back=0x7f080002;
        public static final int imageView1a=0x7f080014;
        public static final int imageView1b=0x7f080017;
        public static final int imageView1c=0x7f08001a;
        public static final int imageView1d=0x7f08001d;
        public static final int imageView1e=0x7f080020;
        public static final int imageView1gu=0x7f080007;
        public static final int imageView2=0x7f080012;
        public static final int imageView2a=0x7f080015;
        public static final int imageView2b=0x7f080018;
        public static final int imageView2c=0x7f08001b;
        public static final int imageView2d=0x7f08001e;
        public static final int imageView2e=0x7f080021;
        public static final int imageView3=0x7f080013;
        public static final int imageView3a=0x7f080016;
        public static final int imageView3b=0x7f080019;
        public static final int imageView3bs=0x7f080033;
        public static final int imageView3c=0x7f08001c;
        public static final int imageView3d=0x7f08001f;
        public static final int imageView3e=0x7f080022;
        public static final int imageView4=0x7f080031;
        public static final int imageView5=0x7f080032;
        public static final int imageView6=0x7f080034;
        public static final int imageViewsd=0x7f080035;
        public static final int linearLayout06=0x7f08000b;
        public static final int linearLayout2=0x7f08003e;
        public static final int linearLayout2bs=0x7f080005;
        public static final int radio0=0x7f08003a;
        public static final int radio1=0x7f08003b;
        public static final int radio2=0x7f08003c;
        public static final int radioGroup1=0x7f080039;
        public static final int slideHandleButton=0x7f080030;
        public static final int slidehandlebtn=0x7f080025;
        public static final int slidingDrawer1=0x7f080023;
        public static final int textView1=0x7f080001;
        public static final int textView3=0x7f08003d;
        public static final int textView4=0x7f08003f;
    }
    public static final class layout {
        public static final int credits=0x7f030000;
        public static final int creditsp=0x7f030001;
        public static final int game=0x7f030002;
        public static final int game_sm=0x7f030003;
        public static final int gamep=0x7f030004;
        public static final int gamep_sm=0x7f030005;
        public static final int help=0x7f030006;
        public static final int helpp=0x7f030007;
        public static final int helppage1=0x7f030008;
        public static final int main_mdpi_101=0x7f030009;
        public static final int main_mdpi_101p=0x7f03000a;
        public static final int main_mdpi_32=0x7f03000b;
        public static final int main_mdpi_32p=0x7f03000c;
        public static final int main_mdpi_51=0x7f03000d;
        public static final int main_mdpi_51p=0x7f03000e;
        public static final int make=0x7f03000f;
        public static final int moregames=0x7f030010;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
    public static final class styleable {
        public static final int[] HelloGallery={
            0x0101004c
        };
        public static final int HelloGallery_android_galleryItemBackground=0;
    }
}
