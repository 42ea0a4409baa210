package com.dortemex.chronicle;

public final class R {
    private R() {
    }

    public static final class color {
        public static int appColor = 2131034158;
        public static int black = 2131034173;
        public static int black3 = 2131034174;
        public static int black9 = 2131034175;
        public static int blue = 2131034176;
        public static int gray_white = 2131034237;
        public static int main = 2131034594;
        public static int orange = 2131034759;
        public static int pink = 2131034760;
        public static int tm = 2131034811;
        public static int transparent = 2131034814;
        public static int white = 2131034890;
        public static int yellow2 = 2131034891;

        private color() {
        }
    }

    public static final class drawable {
        public static int ads_bg1 = 2131165269;
        public static int ads_bg11 = 2131165270;
        public static int ads_bg12 = 2131165271;
        public static int ads_bg_top = 2131165272;
        public static int ads_thum = 2131165273;
        public static int ads_thumb_seek = 2131165274;
        public static int bg_ads_toast = 2131165459;
        public static int bg_mine_piece = 2131165460;
        public static int bg_video_header = 2131165463;
        public static int bili = 2131165464;
        public static int black_radius_10_line_2 = 2131165465;
        public static int blue_radius_10 = 2131165466;
        public static int color3f5_radius_5 = 2131165475;
        public static int danzai = 2131165478;
        public static int dnf = 2131165484;
        public static int douban = 2131165485;
        public static int fenghuang = 2131165486;
        public static int heping = 2131165489;
        public static int ic_back_black = 2131165491;
        public static int ic_back_white = 2131165492;
        public static int ic_dan_select_false = 2131165494;
        public static int ic_dan_select_true = 2131165495;
        public static int ic_duo_select_false = 2131165496;
        public static int ic_duo_select_true = 2131165497;
        public static int ic_game_bt = 2131165498;
        public static int ic_home = 2131165499;
        public static int ic_left = 2131165501;
        public static int ic_more = 2131165505;
        public static int ic_pull = 2131165510;
        public static int ic_r18 = 2131165511;
        public static int ic_warning = 2131165513;
        public static int jd = 2131165515;
        public static int jinchanchan = 2131165516;
        public static int loading = 2131165764;
        public static int lol = 2131165765;
        public static int main_bg = 2131165774;
        public static int orange_radius_10 = 2131165894;
        public static int pink_radius_10 = 2131165895;
        public static int progressbar_ads = 2131165896;
        public static int progressbar_h = 2131165897;
        public static int progressbar_h2 = 2131165898;
        public static int r18_tip = 2131165899;
        public static int sanjiaozhou = 2131165901;
        public static int shuaxin = 2131166031;
        public static int start_img = 2131166032;
        public static int suning = 2131166033;
        public static int taobao = 2131166034;
        public static int tieba = 2131166037;
        public static int wangyi = 2131166230;
        public static int wangzhe = 2131166231;
        public static int weibo = 2131166232;
        public static int white_radius_20 = 2131166233;
        public static int white_radius_20_top = 2131166234;
        public static int white_radius_8 = 2131166235;
        public static int wuwei = 2131166236;
        public static int yanyun = 2131166237;
        public static int youku = 2131166238;
        public static int yuanshen = 2131166239;
        public static int zhihu = 2131166240;
        public static int zixun = 2131166241;

        private drawable() {
        }
    }

    public static final class id {
        public static int about = 2131230739;
        public static int adsView = 2131230806;
        public static int ads_top = 2131230807;
        public static int agreement = 2131230808;
        public static int back = 2131230919;
        public static int button = 2131231073;
        public static int clean = 2131231105;
        public static int close = 2131231110;
        public static int content = 2131231127;
        public static int game = 2131231216;
        public static int goHome = 2131231220;
        public static int home = 2131231230;
        public static int icon = 2131231234;
        public static int img = 2131231240;
        public static int left = 2131231933;
        public static int loadImg = 2131231951;
        public static int logo = 2131231952;
        public static int look = 2131231953;
        public static int more = 2131231986;
        public static int name = 2131232234;
        public static int num = 2131232273;
        public static int open = 2131232279;
        public static int openImg = 2131232280;
        public static int openView = 2131232281;
        public static int progressBar = 2131232301;
        public static int progressNum = 2131232302;
        public static int pull = 2131232306;
        public static int recyclerView = 2131232316;
        public static int refresh = 2131232317;
        public static int right = 2131232321;
        public static int search = 2131232633;
        public static int seekBar = 2131232644;
        public static int select = 2131232645;
        public static int shantui = 2131232650;
        public static int start = 2131232684;
        public static int sure = 2131232695;
        public static int text = 2131232714;
        public static int title = 2131232732;
        public static int version = 2131232896;
        public static int webView = 2131232909;
        public static int webViewL = 2131232910;
        public static int zixun = 2131232917;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_about = 2131427356;
        public static int activity_ads4 = 2131427357;
        public static int activity_ads6 = 2131427358;
        public static int activity_agreement = 2131427359;
        public static int activity_fuzhu = 2131427362;
        public static int activity_launch = 2131427364;
        public static int activity_main = 2131427365;
        public static int activity_set = 2131427366;
        public static int custom_toast = 2131427437;
        public static int custom_toast2 = 2131427438;
        public static int dialog_agreement = 2131427454;
        public static int dialog_jihuo = 2131427455;
        public static int dialog_loading = 2131427456;
        public static int dialog_progress = 2131427457;
        public static int dialog_set_parameter = 2131427458;
        public static int dialog_start = 2131427459;
        public static int dialog_tip = 2131427460;
        public static int item_home_label = 2131427461;
        public static int item_main = 2131427462;
        public static int item_set_parameter = 2131427463;
        public static int item_set_parameter_item = 2131427464;
        public static int view_title = 2131427927;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492880;

        private mipmap() {
        }
    }

    public static final class string {
        public static int ads = 2131689502;
        public static int aliyun_appkey = 2131689504;
        public static int app_name = 2131689540;
        public static int channel = 2131689566;
        public static int sm_appid = 2131689992;
        public static int sm_key = 2131689993;
        public static int um_appkey = 2131690195;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131755017;
        public static int FullScreenDialog = 2131755312;
        public static int UpdataDialog = 2131755768;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886083;
        public static int data_extraction_rules = 2131886086;
        public static int file_paths = 2131886087;
        public static int gdt_file_path = 2131886088;
        public static int network_security_config = 2131886091;

        private xml() {
        }
    }
}
