package com.velvoza;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int dialog_full_holo_light=0x7f020000;
        public static final int pay_bg=0x7f020002;
        public static final int pay_btn_google=0x7f020003;
        public static final int pay_btn_paypal=0x7f020004;
        public static final int pay_google_down=0x7f020005;
        public static final int pay_google_up=0x7f020006;
        public static final int pay_paypal_down=0x7f020007;
        public static final int pay_paypal_up=0x7f020008;
        public static final int progressbar_middle=0x7f020009;
        public static final int tw_widget_progressbar_effect_holo_light=0x7f02000a;
        public static final int tw_widget_progressbar_holo_light=0x7f02000b;
    }
    public static final class id {
        public static final int body=0x7f070002;
        public static final int btnGooglePlay=0x7f070000;
        public static final int btnPayPal=0x7f070001;
        public static final int message=0x7f070003;
    }
    public static final class layout {
        public static final int dialog_pay=0x7f030000;
        public static final int progress_dialog=0x7f030001;
    }
    public static final class string {
        public static final int IDS_SAPPS_BODY_WAITING_ING=0x7f050016;
        public static final int IDS_SAPPS_HEADER_ITEM_PURCHASED=0x7f05001b;
        public static final int IDS_SAPPS_POP_ALREADY_PURCHASED=0x7f050018;
        public static final int IDS_SAPPS_POP_AN_ERROR_OCCURRED_WHILE_RESETTING_SAMSUNG_IN_APP_PURCHASE=0x7f05000d;
        public static final int IDS_SAPPS_POP_AN_INVALID_VALUE_HAS_BEEN_PROVIDED_FOR_SAMSUNG_IN_APP_PURCHASE=0x7f05000e;
        public static final int IDS_SAPPS_POP_AN_UNEXPECTED_ERROR_HAS_OCCURRED_SAMSUNG_ACCOUNT_AUTHENTICATION_HAS_BEEN_CANCELLED=0x7f05000f;
        public static final int IDS_SAPPS_POP_A_NEW_VERSION_OF_SAMSUNG_IN_APP_PURCHASE_IS_AVAILABLE_UPDATE_Q=0x7f050015;
        public static final int IDS_SAPPS_POP_NETWORK_UNAVAILABLE=0x7f05001a;
        public static final int IDS_SAPPS_POP_PAYMENT_CANCELLED=0x7f050019;
        public static final int IDS_SAPPS_POP_PRODUCT_DOES_NOT_EXIST_IN_THIS_STORE=0x7f050017;
        public static final int IDS_SAPPS_POP_SAMSUNG_IN_APP_PURCHASE=0x7f050012;
        public static final int IDS_SAPPS_POP_SAMSUNG_IN_APP_PURCHASE_NEEDS_TO_BE_UPDATED=0x7f050013;
        public static final int IDS_SAPPS_POP_TO_PURCHASE_ITEMS_YOU_NEED_TO_INSTALL_SAMSUNG_IN_APP_PURCHASE_INSTALL_Q=0x7f050014;
        public static final int IDS_SAPPS_POP_UNKNOWN_ERROR_OCCURRED=0x7f050011;
        public static final int IDS_SAPPS_POP_YOUR_PURCHASE_VIA_SAMSUNG_IN_APP_PURCHASE_IS_INVALID_A_FAKE_APPLICATION_HAS_BEEN_DETECTED_CHECK_THE_APP_MSG=0x7f050010;
        public static final int billing_not_supported_message=0x7f050002;
        public static final int billing_not_supported_title=0x7f050001;
        public static final int buy=0x7f050008;
        public static final int can_not_pay_google_pay=0x7f05000b;
        public static final int cannot_connect_message=0x7f050004;
        public static final int cannot_connect_title=0x7f050003;
        public static final int dlg_msg_payment_success=0x7f05000c;
        public static final int edit_payload=0x7f05000a;
        public static final int help_url=0x7f050007;
        public static final int learn_more=0x7f050006;
        public static final int restoring_transactions=0x7f050005;
        public static final int select_item=0x7f050009;
        public static final int welcome=0x7f050000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060001;
        public static final int AppTheme=0x7f060002;
        public static final int DialogTheme=0x7f060000;
        public static final int IapProgressBar=0x7f060003;
        public static final int Theme_Empty=0x7f060004;
    }
    public static final class dimen {
        public static final int page_loading_textview_textsize=0x7f040000;
    }
}
