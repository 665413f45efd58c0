package com.calrofen.hmp;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int ecgExampleColor = 2130903701;
        public static final int ecgExampleDimension = 2130903702;
        public static final int ecgExampleDrawable = 2130903703;
        public static final int ecgExampleString = 2130903704;
        public static final int exampleColor = 2130903735;
        public static final int exampleDimension = 2130903736;
        public static final int exampleDrawable = 2130903737;
        public static final int exampleString = 2130903738;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int black_33 = 2131034146;
        public static final int color_blue = 2131034165;
        public static final int color_ecg_grid_1mm = 2131034166;
        public static final int color_ecg_grid_5mm = 2131034167;
        public static final int color_ecg_line = 2131034168;
        public static final int color_font_wave_unit = 2131034169;
        public static final int color_hr = 2131034170;
        public static final int ecg_bkg = 2131034224;
        public static final int purple_200 = 2131034872;
        public static final int purple_500 = 2131034873;
        public static final int purple_700 = 2131034874;
        public static final int red_b = 2131034875;
        public static final int red_m = 2131034876;
        public static final int teal_200 = 2131034889;
        public static final int teal_700 = 2131034890;
        public static final int white = 2131034893;

        private color() {
        }
    }

    public static final class drawable {
        public static final int background = 2131165305;
        public static final int ble_connected = 2131165306;
        public static final int ble_dis_connected = 2131165307;
        public static final int ecg_ic_back_black = 2131165346;
        public static final int ecg_ic_ecg_bt_cut = 2131165347;
        public static final int ic_logo = 2131165362;
        public static final int ic_record_time = 2131165370;
        public static final int launch_background = 2131165387;
        public static final int splash = 2131165461;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ab = 2131230738;
        public static final int ble_name = 2131230837;
        public static final int ble_split = 2131230838;
        public static final int ble_state = 2131230839;
        public static final int blood_container = 2131230841;
        public static final int bp_ble_state = 2131230847;
        public static final int bp_info = 2131230848;
        public static final int bp_layout = 2131230849;
        public static final int cb_all = 2131231437;
        public static final int cb_bp_item = 2131231438;
        public static final int cb_ecg_item = 2131231439;
        public static final int data_log = 2131230902;
        public static final int delete_data = 2131230908;
        public static final int demo_model = 2131230910;
        public static final int ecg_bkg = 2131230939;
        public static final int ecg_file_rcv = 2131230940;
        public static final int ecg_layout = 2131230941;
        public static final int ecg_view = 2131230942;
        public static final int factory_reset = 2131230956;
        public static final int get_battery = 2131230975;
        public static final int get_config = 2131230976;
        public static final int get_data = 2131230977;
        public static final int get_dlc_list = 2131230978;
        public static final int get_ecg_list = 2131230979;
        public static final int get_file_list = 2131230980;
        public static final int get_info = 2131230981;
        public static final int get_list = 2131230982;
        public static final int get_oxy_list = 2131230983;
        public static final int get_rt_param = 2131230984;
        public static final int get_rt_state = 2131230985;
        public static final int heat_switch = 2131230996;
        public static final int hr = 2131231003;
        public static final int info = 2131231021;
        public static final int iv_back = 2131231026;
        public static final int iv_ecg_bluetooth = 2131231027;
        public static final int iv_ic_time = 2131231028;
        public static final int iv_import_bluetooth = 2131231440;
        public static final int name = 2131231125;
        public static final int oxy_ble_state = 2131231153;
        public static final int oxy_info = 2131231154;
        public static final int oxy_layout = 2131231155;
        public static final int rcv = 2131231231;
        public static final int rcv_files = 2131231441;
        public static final int read_file = 2131231232;
        public static final int rl_ecg_container = 2131231242;
        public static final int scan = 2131231250;
        public static final int set_buzzer = 2131231284;
        public static final int set_config = 2131231285;
        public static final int set_level = 2131231286;
        public static final int set_mode = 2131231287;
        public static final int set_motor = 2131231288;
        public static final int set_time = 2131231289;
        public static final int slash = 2131231299;
        public static final int start_bp = 2131231322;
        public static final int start_rt_task = 2131231323;
        public static final int stop_bp = 2131231328;
        public static final int stop_rt_task = 2131231329;
        public static final int title_bar = 2131231370;
        public static final int tv_cancel = 2131231442;
        public static final int tv_connect_btn = 2131231385;
        public static final int tv_connect_code = 2131231386;
        public static final int tv_connect_name = 2131231387;
        public static final int tv_data_num = 2131231443;
        public static final int tv_dia = 2131231388;
        public static final int tv_duration = 2131231389;
        public static final int tv_ecg_action = 2131231390;
        public static final int tv_ecg_remark = 2131231444;
        public static final int tv_ecg_time = 2131231445;
        public static final int tv_import_btn = 2131231446;
        public static final int tv_item_bp_heigh = 2131231447;
        public static final int tv_item_bp_low = 2131231448;
        public static final int tv_item_bp_time = 2131231449;
        public static final int tv_item_rate = 2131231450;
        public static final int tv_item_time = 2131231451;
        public static final int tv_mean = 2131231391;
        public static final int tv_oxy = 2131231392;
        public static final int tv_oxy_unit = 2131231393;
        public static final int tv_pi = 2131231394;
        public static final int tv_pi_unit = 2131231395;
        public static final int tv_pr = 2131231396;
        public static final int tv_pr_bp = 2131231397;
        public static final int tv_pr_unit = 2131231398;
        public static final int tv_ps = 2131231400;
        public static final int tv_sel_all = 2131231452;
        public static final int tv_sys = 2131231401;
        public static final int tv_temp = 2131231402;
        public static final int tv_temp_unit = 2131231403;
        public static final int tv_title = 2131231404;
        public static final int unit_oxy = 2131231407;
        public static final int write_users = 2131231436;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_aoj20a = 2131427356;
        public static final int activity_ap20 = 2131427357;
        public static final int activity_bioland_bgm = 2131427358;
        public static final int activity_bp2 = 2131427359;
        public static final int activity_bp2w = 2131427360;
        public static final int activity_bpm = 2131427361;
        public static final int activity_checkme_le = 2131427362;
        public static final int activity_checkme_monitor = 2131427363;
        public static final int activity_checkme_pod = 2131427364;
        public static final int activity_ecgdetail_page = 2131427406;
        public static final int activity_ecgwave_page = 2131427365;
        public static final int activity_er1 = 2131427367;
        public static final int activity_er2 = 2131427368;
        public static final int activity_import_bp_records_page = 2131427407;
        public static final int activity_import_ecg_files_page = 2131427408;
        public static final int activity_lem = 2131427369;
        public static final int activity_lp_bp2w = 2131427370;
        public static final int activity_lpm311 = 2131427371;
        public static final int activity_main = 2131427372;
        public static final int activity_oxy = 2131427373;
        public static final int activity_pc102 = 2131427374;
        public static final int activity_pc303 = 2131427375;
        public static final int activity_pc60fw = 2131427376;
        public static final int activity_pc68b = 2131427377;
        public static final int activity_pc80b = 2131427378;
        public static final int activity_poctor_m3102 = 2131427379;
        public static final int activity_pulsebit_ex = 2131427380;
        public static final int activity_search_device = 2131427409;
        public static final int activity_sp20 = 2131427381;
        public static final int activity_vtm20f = 2131427382;
        public static final int activity_wave_ecg = 2131427383;
        public static final int bp_record_item = 2131427410;
        public static final int device_item = 2131427405;
        public static final int ecg_file_item = 2131427411;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int bluetooth_error = 2131623936;
        public static final int bluetooth_ok = 2131623937;
        public static final int heart = 2131623938;
        public static final int ic_launcher = 2131623939;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int keep = 2131755008;
        public static final int notification_alert = 2131755009;

        private raw() {
        }
    }

    public static final class string {
        public static final int agc_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E = 2131820576;
        public static final int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 2131820577;
        public static final int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 2131820578;
        public static final int agc_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 2131820579;
        public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131820580;
        public static final int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2131820581;
        public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 2131820582;
        public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131820583;
        public static final int agc_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 = 2131820584;
        public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131820585;
        public static final int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 2131820586;
        public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131820587;
        public static final int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2131820588;
        public static final int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 2131820589;
        public static final int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 2131820590;
        public static final int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 2131820591;
        public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131820592;
        public static final int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 2131820593;
        public static final int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 2131820594;
        public static final int agc_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B = 2131820595;
        public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131820596;
        public static final int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2131820597;
        public static final int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 2131820598;
        public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131820599;
        public static final int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2131820600;
        public static final int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2131820601;
        public static final int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 2131820602;
        public static final int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 2131820603;
        public static final int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 2131820604;
        public static final int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 2131820605;
        public static final int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 2131820606;
        public static final int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2131820607;
        public static final int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2131820608;
        public static final int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 2131820609;
        public static final int agc_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 = 2131820610;
        public static final int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2131820611;
        public static final int agc_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C = 2131820612;
        public static final int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 2131820613;
        public static final int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2131820614;
        public static final int agc_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 = 2131820615;
        public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131820616;
        public static final int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 2131820617;
        public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 2131820618;
        public static final int agc_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D = 2131820619;
        public static final int agc_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 = 2131820620;
        public static final int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2131820621;
        public static final int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 2131820622;
        public static final int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 2131820623;
        public static final int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 2131820624;
        public static final int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 2131820625;
        public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 2131820626;
        public static final int agc_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 = 2131820627;
        public static final int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 2131820628;
        public static final int agc_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D = 2131820629;
        public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 2131820630;
        public static final int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 2131820631;
        public static final int agc_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 = 2131820632;
        public static final int app_name = 2131820634;
        public static final int server_url = 2131820635;

        private string() {
        }
    }

    public static final class style {
        public static final int LaunchTheme = 2131886370;
        public static final int NormalTheme = 2131886392;
        public static final int Theme_LepuDemo = 2131886637;
        public static final int common_card = 2131887198;

        private style() {
        }
    }

    public static final class styleable {
        public static final int EcgView_ecgExampleColor = 0;
        public static final int EcgView_ecgExampleDimension = 1;
        public static final int EcgView_ecgExampleDrawable = 2;
        public static final int EcgView_ecgExampleString = 3;
        public static final int OxyView_exampleColor = 0;
        public static final int OxyView_exampleDimension = 1;
        public static final int OxyView_exampleDrawable = 2;
        public static final int OxyView_exampleString = 3;
        public static final int[] EcgView = {2130903701, 2130903702, 2130903703, 2130903704};
        public static final int[] OxyView = {2130903735, 2130903736, 2130903737, 2130903738};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int filepaths = 2132017152;
        public static final int network_security_config = 2132017157;

        private xml() {
        }
    }
}
