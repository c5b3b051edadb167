package ir.renbelia;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int fontPath = 0x7f03020d;
  }

  public static final class color {
    private color() {}

    public static int background = 0x7f05001d;
    public static int black = 0x7f050022;
    public static int card_grey = 0x7f05002b;
    public static int card_grey1 = 0x7f05002c;
    public static int card_grey2 = 0x7f05002d;
    public static int grayscale = 0x7f050063;
    public static int primary = 0x7f0502f4;
    public static int primary_with_alpha = 0x7f0502fd;
    public static int red = 0x7f0502fe;
    public static int secondary = 0x7f050301;
    public static int transparent = 0x7f05030e;
    public static int txt = 0x7f05030f;
    public static int txt_black = 0x7f050310;
    public static int txt_grey = 0x7f050311;
    public static int txt_grey2 = 0x7f050312;
    public static int txt_grey3 = 0x7f050313;
    public static int white = 0x7f050314;
  }

  public static final class dimen {
    private dimen() {}

    public static int card_corner = 0x7f060052;
    public static int margin_8 = 0x7f06021e;
    public static int margin_horizontally = 0x7f06021f;
    public static int post_height = 0x7f060319;
    public static int post_width = 0x7f06031a;
  }

  public static final class drawable {
    private drawable() {}

    public static int again = 0x7f070078;
    public static int ic_launcher_background = 0x7f070090;
    public static int ic_launcher_foreground = 0x7f070091;
    public static int icon_filter = 0x7f07009a;
    public static int icon_search = 0x7f07009b;
    public static int logo = 0x7f07009c;
    public static int round_arrow_back_ios_24 = 0x7f0700e4;
    public static int round_btn_primary = 0x7f0700e5;
    public static int round_exit_to_app_24 = 0x7f0700e6;
    public static int round_more_vert_24 = 0x7f0700e7;
  }

  public static final class id {
    private id() {}

    public static int bottom_sheet = 0x7f080060;
    public static int btnExit = 0x7f080066;
    public static int calligraphy_tag_id = 0x7f08006a;
    public static int card = 0x7f08006d;
    public static int card_img = 0x7f08006e;
    public static int card_login = 0x7f08006f;
    public static int card_ok = 0x7f080070;
    public static int card_read = 0x7f080071;
    public static int card_search = 0x7f080072;
    public static int card_verify = 0x7f080073;
    public static int cs_header = 0x7f080093;
    public static int cs_no_content = 0x7f080094;
    public static int edt_search = 0x7f0800bc;
    public static int edt_verify = 0x7f0800bd;
    public static int exit = 0x7f0800c5;
    public static int img = 0x7f0800f0;
    public static int img_close = 0x7f0800f1;
    public static int img_filter = 0x7f0800f2;
    public static int img_logo = 0x7f0800f3;
    public static int img_more = 0x7f0800f4;
    public static int img_search = 0x7f0800f5;
    public static int layoutRoot = 0x7f080103;
    public static int lottie = 0x7f08010d;
    public static int parent = 0x7f080174;
    public static int pdfView = 0x7f08017b;
    public static int progress = 0x7f080183;
    public static int progress2 = 0x7f080184;
    public static int recyclerView = 0x7f08018b;
    public static int refreshLayout = 0x7f08018c;
    public static int rl_root = 0x7f080196;
    public static int tab = 0x7f0801d8;
    public static int textView1 = 0x7f0801ee;
    public static int title = 0x7f0801f9;
    public static int title4 = 0x7f0801fa;
    public static int toolbar = 0x7f080200;
    public static int txt = 0x7f08020d;
    public static int txt_desc = 0x7f08020e;
    public static int txt_follow = 0x7f08020f;
    public static int txt_login = 0x7f080210;
    public static int txt_name = 0x7f080211;
    public static int txt_no_content = 0x7f080212;
    public static int txt_ok = 0x7f080213;
    public static int txt_price = 0x7f080214;
    public static int txt_title = 0x7f080215;
    public static int txt_title_code = 0x7f080216;
    public static int txt_tooman = 0x7f080217;
    public static int txt_version = 0x7f080218;
    public static int txt_welcome = 0x7f080219;
  }

  public static final class layout {
    private layout() {}

    public static int activity_login = 0x7f0b001c;
    public static int activity_main = 0x7f0b001d;
    public static int activity_pdf = 0x7f0b001e;
    public static int activity_splash = 0x7f0b001f;
    public static int custom_tab = 0x7f0b0021;
    public static int dialog_no_access = 0x7f0b0031;
    public static int dialog_update = 0x7f0b0032;
    public static int item_books = 0x7f0b0033;
    public static int snackbar_text = 0x7f0b0079;
  }

  public static final class menu {
    private menu() {}

    public static int popup_menu = 0x7f0d0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;
    public static int ic_launcher_round = 0x7f0e0001;
  }

  public static final class raw {
    private raw() {}

    public static int esapp = 0x7f100000;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f11001c;
    public static int contact_with_admin = 0x7f110028;
    public static int exit = 0x7f11002b;
    public static int exit2 = 0x7f11002c;
    public static int hezar_tooman = 0x7f110030;
    public static int hint_verify = 0x7f110032;
    public static int i_understand = 0x7f110033;
    public static int invalid_device = 0x7f110035;
    public static int login = 0x7f110037;
    public static int login_to_your_account = 0x7f110038;
    public static int no_content = 0x7f11009d;
    public static int read_book = 0x7f1100a5;
    public static int search = 0x7f1100a6;
    public static int verify_code = 0x7f1100af;
    public static int welcome = 0x7f1100b0;
    public static int you_are_no_access = 0x7f1100b1;
    public static int your_device_is_root = 0x7f1100b2;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_RenbeLia = 0x7f120059;
    public static int DialogAnimation = 0x7f120123;
    public static int Theme_RenbeLia = 0x7f12022a;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f140000;
    public static int data_extraction_rules = 0x7f140001;
    public static int network_security_config = 0x7f140002;
  }
}
