package cz.torvoria.solaris.archivy;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int barrandov=0x7f020000;
        public static final int barrandov_focus=0x7f020001;
        public static final int barrandov_unfocus=0x7f020002;
        public static final int bg=0x7f020003;
        public static final int cz_focus=0x7f020004;
        public static final int cz_icon=0x7f020005;
        public static final int cz_unfocus=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int ivysilani=0x7f020008;
        public static final int ivysilani_focus=0x7f020009;
        public static final int ivysilani_unfocus=0x7f02000a;
        public static final int ocko=0x7f02000b;
        public static final int ocko_focus=0x7f02000c;
        public static final int ocko_unfocus=0x7f02000d;
        public static final int prima=0x7f02000e;
        public static final int prima_focus=0x7f02000f;
        public static final int prima_unfocus=0x7f020010;
        public static final int stream=0x7f020011;
        public static final int stream_focus=0x7f020012;
        public static final int stream_unfocus=0x7f020013;
    }
    public static final class id {
        public static final int btnCZ=0x7f050003;
        public static final int cell0=0x7f050002;
        public static final int cell1=0x7f050007;
        public static final int cell10=0x7f05000a;
        public static final int cell11=0x7f05000e;
        public static final int cell2=0x7f05000b;
        public static final int cell3=0x7f050004;
        public static final int cell4=0x7f050008;
        public static final int cell5=0x7f05000c;
        public static final int cell6=0x7f050005;
        public static final int cell7=0x7f050009;
        public static final int cell8=0x7f05000d;
        public static final int cell9=0x7f050006;
        public static final int video_image=0x7f050000;
        public static final int video_text=0x7f050001;
    }
    public static final class layout {
        public static final int list=0x7f030000;
        public static final int listitem=0x7f030001;
        public static final int listvideoitem=0x7f030002;
        public static final int main=0x7f030003;
        public static final int table=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
