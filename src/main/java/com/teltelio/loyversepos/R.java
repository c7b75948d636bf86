package com.teltelio.loyversepos;

public final class R {

  private R() {}

  public static final class color {

    private color() {}

    public static int background_light = 0x7f05001f;

    public static int black = 0x7f050022;

    public static int brand_lighter_orange = 0x7f050023;

    public static int brand_primary = 0x7f050024;

    public static int brand_primary_dark = 0x7f050025;

    public static int brand_secondary_accent = 0x7f050026;

    public static int divider_light = 0x7f05005f;

    public static int icon_tint_on_light_bg = 0x7f050066;

    public static int on_brand_primary = 0x7f0502f7;

    public static int on_brand_secondary_accent = 0x7f0502f8;

    public static int text_primary_on_light_bg = 0x7f05030d;

    public static int text_secondary_on_light_bg = 0x7f05030e;

    public static int white = 0x7f050311;
  }

  public static final class drawable {

    private drawable() {}

    public static int ic_launcher_background = 0x7f070091;

    public static int ic_launcher_foreground = 0x7f070092;
  }

  public static final class id {

    private id() {}

    public static int action_settings = 0x7f080044;

    public static int buttonSaveSettings = 0x7f080067;

    public static int buttonTestPrintLocal = 0x7f080068;

    public static int buttonTestPrintRemote = 0x7f080069;

    public static int progressBar = 0x7f08016c;

    public static int progressBarPrinters = 0x7f08016d;

    public static int recyclerViewReceipts = 0x7f080173;

    public static int spinnerPrinters = 0x7f0801a4;

    public static int swipeRefreshLayout = 0x7f0801ba;

    public static int textViewAmount = 0x7f0801d2;

    public static int textViewAmountLabel = 0x7f0801d3;

    public static int textViewBuyer = 0x7f0801d4;

    public static int textViewBuyerLabel = 0x7f0801d5;

    public static int textViewDateTime = 0x7f0801d6;

    public static int textViewDateTimeLabel = 0x7f0801d7;

    public static int textViewEmpty = 0x7f0801d8;

    public static int textViewPosId = 0x7f0801d9;

    public static int textViewReceiptNumber = 0x7f0801da;

    public static int textViewReceiptNumberLabel = 0x7f0801db;
  }

  public static final class layout {

    private layout() {}

    public static int activity_main = 0x7f0b001c;

    public static int activity_settings = 0x7f0b001d;

    public static int item_receipt = 0x7f0b0030;
  }

  public static final class menu {

    private menu() {}

    public static int main_menu = 0x7f0d0000;
  }

  public static final class mipmap {

    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_background = 0x7f0e0001;

    public static int ic_launcher_foreground = 0x7f0e0002;

    public static int ic_launcher_monochrome = 0x7f0e0003;
  }

  public static final class string {

    private string() {}

    public static int app_name = 0x7f10001c;

    public static int bluetooth_connect_permission_denied = 0x7f10001e;

    public static int bluetooth_not_enabled = 0x7f10001f;

    public static int bluetooth_permission_denied = 0x7f100020;

    public static int bluetooth_scan_permission_denied = 0x7f100021;

    public static int connect_to_printer_first = 0x7f100033;

    public static int error_fetching_receipts = 0x7f100035;

    public static int error_printing_receipt = 0x7f100037;

    public static int error_saving_settings = 0x7f100038;

    public static int fetching_receipts = 0x7f10003c;

    public static int hello_world_print_data = 0x7f10003d;

    public static int no_bluetooth_adapter = 0x7f1000a5;

    public static int no_paired_printers = 0x7f1000a6;

    public static int no_receipts_found = 0x7f1000a7;

    public static int pos_id_label = 0x7f1000ad;

    public static int print_button_text = 0x7f1000ae;

    public static int print_failed = 0x7f1000af;

    public static int print_successful = 0x7f1000b0;

    public static int printing_receipt = 0x7f1000b1;

    public static int pull_to_refresh = 0x7f1000b2;

    public static int receipt_amount_label = 0x7f1000b3;

    public static int receipt_date_label = 0x7f1000b4;

    public static int receipt_number_label = 0x7f1000b5;

    public static int receipt_number_param_for_remote_test = 0x7f1000b6;

    public static int save_settings_button = 0x7f1000b7;

    public static int searching_for_printers = 0x7f1000ba;

    public static int select_a_printer = 0x7f1000bd;

    public static int select_printer_label = 0x7f1000be;

    public static int settings_menu_item = 0x7f1000bf;

    public static int settings_saved = 0x7f1000c0;

    public static int test_print_local_button = 0x7f1000c4;

    public static int test_print_remote_button = 0x7f1000c5;

    public static int test_remote_print_data_prefix = 0x7f1000c6;

    public static int title_activity_settings = 0x7f1000c7;

    public static int url_api_base = 0x7f1000c8;

    public static int url_qr_code_test = 0x7f1000c9;
  }

  public static final class style {

    private style() {}

    public static int Theme_LoyversePOS = 0x7f110227;
  }

  public static final class xml {

    private xml() {}

    public static int backup_rules = 0x7f130000;

    public static int data_extraction_rules = 0x7f130001;
  }
}
