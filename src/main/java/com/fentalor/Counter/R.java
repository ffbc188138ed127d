package com.fentalor.Counter;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int primaryTextColor=0x7f010001;
        public static final int secondaryTextColor=0x7f010002;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
    }
    public static final class color {
        public static final int black=0x7f050000;
        public static final int white=0x7f050001;
        public static final int light_purple=0x7f050002;
        public static final int grey=0x7f050003;
        public static final int clear=0x7f050004;
        public static final int light_blue=0x7f050005;
    }
    public static final class drawable {
        public static final int blank=0x7f020000;
        public static final int ic_menu_search=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int item_delete=0x7f020003;
        public static final int main_background=0x7f020004;
        public static final int main_icon=0x7f020005;
        public static final int minus=0x7f020006;
        public static final int plus=0x7f020007;
        public static final int white_button=0x7f020008;
    }
    public static final class id {
        public static final int btnAddItem=0x7f08001e;
        public static final int about_layout_root=0x7f080000;
        public static final int ad=0x7f08001d;
        public static final int btnFullVersion=0x7f080007;
        public static final int btnGetHelp=0x7f080008;
        public static final int btnItemDelete=0x7f080014;
        public static final int btnItemDown=0x7f080015;
        public static final int btnItemUp=0x7f080016;
        public static final int btnPurchaseFullVersion=0x7f080012;
        public static final int btnRateApp=0x7f08000a;
        public static final int btnTellAFriend=0x7f080009;
        public static final int btnWidgetDown=0x7f080011;
        public static final int btnWidgetUp=0x7f08000f;
        public static final int imgFullVersionInfo=0x7f08001a;
        public static final int lblAppName=0x7f080018;
        public static final int lblCopyright=0x7f080004;
        public static final int lblCopyright2=0x7f080005;
        public static final int lblCount=0x7f080010;
        public static final int lblEmailAddress=0x7f080003;
        public static final int lblForHelp=0x7f080002;
        public static final int lblFullVersionInfo=0x7f08001b;
        public static final int lblId=0x7f080013;
        public static final int lblItem=0x7f08000e;
        public static final int lblItemCount=0x7f080017;
        public static final int lblItemName=0x7f08000c;
        public static final int lblTitle=0x7f080006;
        public static final int lblVersion=0x7f080001;
        public static final int llAdLayout=0x7f08001c;
        public static final int llAddItemDialogRoot=0x7f08000b;
        public static final int llFullVersionInfo=0x7f080019;
        public static final int miRename=0x7f080020;
        public static final int miReset=0x7f080021;
        public static final int svRelease_Notes_Layout_Root=0x7f08001f;
        public static final int txtItemName=0x7f08000d;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int about_activity=0x7f030001;
        public static final int add_item_dialog=0x7f030002;
        public static final int counter_widget_layout=0x7f030003;
        public static final int full_version=0x7f030004;
        public static final int items_row=0x7f030005;
        public static final int main=0x7f030006;
        public static final int release_notes=0x7f030007;
    }
    public static final class menu {
        public static final int item_name_context_menu=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int no_items=0x7f060001;
        public static final int menu_option_about=0x7f060002;
        public static final int menu_option_resetall=0x7f060003;
        public static final int release_notes=0x7f060004;
        public static final int discover_full_version=0x7f060005;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    }
    public static final class xml {
        public static final int counter_widget_provider_info=0x7f040000;
    }
}
