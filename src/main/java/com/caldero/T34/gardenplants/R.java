package com.caldero.T34.gardenplants;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int tabDark=0x7f040001;
        public static final int tabMedium=0x7f040000;
        public static final int tabTransparent=0x7f040002;
    }
    public static final class dimen {
        public static final int corner_radius=0x7f050000;
        public static final int tab_space=0x7f050002;
        public static final int tab_space_bottom_line=0x7f050004;
        public static final int tab_space_plus1=0x7f050003;
        public static final int tab_space_top=0x7f050001;
        public static final int tab_space_unselected_top=0x7f050005;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int back_btn_bg=0x7f020001;
        public static final int background_title=0x7f020002;
        public static final int bookmark=0x7f020003;
        public static final int bookmark_normal=0x7f020004;
        public static final int bookmark_selected=0x7f020005;
        public static final int delete=0x7f020006;
        public static final int home_normal=0x7f020007;
        public static final int home_selected=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int icon2x=0x7f02000a;
        public static final int main=0x7f02000b;
        public static final int next=0x7f02000c;
        public static final int prev=0x7f02000d;
        public static final int quiz_normal=0x7f02000e;
        public static final int quiz_selected=0x7f02000f;
        public static final int random=0x7f020010;
        public static final int search=0x7f020011;
        public static final int search_bar_bg=0x7f020012;
        public static final int search_bg=0x7f020013;
        public static final int search_normal=0x7f020014;
        public static final int search_selected=0x7f020015;
        public static final int tab_bookmark=0x7f020016;
        public static final int tab_focus=0x7f020017;
        public static final int tab_home=0x7f020018;
        public static final int tab_indicator=0x7f020019;
        public static final int tab_press=0x7f02001a;
        public static final int tab_quiz=0x7f02001b;
        public static final int tab_search=0x7f02001c;
        public static final int tab_selected=0x7f02001d;
        public static final int tab_unselected=0x7f02001e;
        public static final int titlebar_bg=0x7f02001f;
        public static final int toolbar_bg=0x7f020020;
    }
    public static final class id {
        public static final int ButClear=0x7f080014;
        public static final int ETKey=0x7f080013;
        public static final int addetail=0x7f080006;
        public static final int admain=0x7f080012;
        public static final int adventry=0x7f080007;
        public static final int bottom=0x7f080011;
        public static final int btnback=0x7f080008;
        public static final int btnbookmark=0x7f080009;
        public static final int btnnext=0x7f08000e;
        public static final int btnprev=0x7f08000d;
        public static final int btnrandom=0x7f08000b;
        public static final int btnsearch=0x7f08000a;
        public static final int category=0x7f080000;
        public static final int count=0x7f080001;
        public static final int currentno=0x7f08000c;
        public static final int description=0x7f080004;
        public static final int header=0x7f080015;
        public static final int icon=0x7f080016;
        public static final int label=0x7f080003;
        public static final int start=0x7f080010;
        public static final int thumb=0x7f080002;
        public static final int title=0x7f080017;
        public static final int title_back_btn=0x7f080018;
        public static final int top=0x7f08000f;
        public static final int wv=0x7f080005;
    }
    public static final class layout {
        public static final int all=0x7f030000;
        public static final int category_row=0x7f030001;
        public static final int content_row=0x7f030002;
        public static final int detail=0x7f030003;
        public static final int launch=0x7f030004;
        public static final int main=0x7f030005;
        public static final int search=0x7f030006;
        public static final int start=0x7f030007;
        public static final int tab_indicator=0x7f030008;
        public static final int titlebar=0x7f030009;
    }
    public static final class string {
        public static final int allow=0x7f060005;
        public static final int app_name=0x7f060000;
        public static final int application_error=0x7f060006;
        public static final int buy_button=0x7f060009;
        public static final int check_license=0x7f060002;
        public static final int checking_license=0x7f060003;
        public static final int dont_allow=0x7f060004;
        public static final int no_items=0x7f060001;
        public static final int quit_button=0x7f06000a;
        public static final int unlicensed_dialog_body=0x7f060008;
        public static final int unlicensed_dialog_title=0x7f060007;
    }
    public static final class style {
        public static final int LargeTitleTheme=0x7f070000;
        public static final int WindowTitleBackground=0x7f070001;
    }
}
