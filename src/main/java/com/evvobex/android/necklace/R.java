package com.evvobex.android.necklace;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int button_text_color = 0x7f040006;
        public static final int grid_color = 0x7f040001;
        public static final int line_color = 0x7f040002;
        public static final int line_error_color = 0x7f040003;
        public static final int line_solved_color = 0x7f040004;
        public static final int round_rect_color = 0x7f040000;
        public static final int touch_color = 0x7f040005;
    }
    public static final class dimen {
        public static final int bird_h = 0x7f050021;
        public static final int bird_w = 0x7f050020;
        public static final int bird_x = 0x7f05001e;
        public static final int bird_y = 0x7f05001f;
        public static final int button_height = 0x7f05000f;
        public static final int button_text_size = 0x7f050010;
        public static final int button_width = 0x7f05000e;
        public static final int flower_h = 0x7f050025;
        public static final int flower_w = 0x7f050024;
        public static final int flower_x = 0x7f050022;
        public static final int flower_y = 0x7f050023;
        public static final int game_area_margin = 0x7f050018;
        public static final int game_area_margin_x = 0x7f050019;
        public static final int game_button_height = 0x7f050012;
        public static final int game_button_width = 0x7f050011;
        public static final int main_scr_about_btn_left = 0x7f050009;
        public static final int main_scr_about_btn_top = 0x7f050008;
        public static final int main_scr_get_more_btn_left = 0x7f050007;
        public static final int main_scr_get_more_btn_top = 0x7f050006;
        public static final int main_scr_quick_guide_btn_left = 0x7f050005;
        public static final int main_scr_quick_guide_btn_top = 0x7f050004;
        public static final int main_scr_start_btn_left = 0x7f050001;
        public static final int main_scr_start_btn_top = 0x7f050000;
        public static final int main_scr_statistics_btn_left = 0x7f050003;
        public static final int main_scr_statistics_btn_top = 0x7f050002;
        public static final int option_btn_left = 0x7f05000d;
        public static final int option_btn_top = 0x7f05000c;
        public static final int round_rect_bottom = 0x7f050017;
        public static final int round_rect_left = 0x7f050014;
        public static final int round_rect_right = 0x7f050016;
        public static final int round_rect_stroke_width = 0x7f050013;
        public static final int round_rect_top = 0x7f050015;
        public static final int timer_btn_left = 0x7f05000b;
        public static final int timer_btn_top = 0x7f05000a;
        public static final int timer_text_size = 0x7f050027;
        public static final int timer_text_y = 0x7f050026;
        public static final int title_h = 0x7f05001d;
        public static final int title_w = 0x7f05001c;
        public static final int title_x = 0x7f05001a;
        public static final int title_y = 0x7f05001b;
    }
    public static final class drawable {
        public static final int button_activated = 0x7f020000;
        public static final int button_normal = 0x7f020001;
        public static final int calibri = 0x7f020002;
        public static final int display_menu = 0x7f020003;
        public static final int flower = 0x7f020004;
        public static final int game_area = 0x7f020005;
        public static final int game_background = 0x7f020006;
        public static final int icon = 0x7f020007;
        public static final int leafes = 0x7f020008;
        public static final int logo = 0x7f020009;
        public static final int necklace_logo = 0x7f02000a;
        public static final int perl_black = 0x7f02000b;
        public static final int perl_white = 0x7f02000c;
        public static final int quick_guide = 0x7f02000d;
        public static final int selector_start_game = 0x7f02000e;
    }
    public static final class id {
        public static final int FrameLayout01 = 0x7f070005;
        public static final int ImageView01 = 0x7f070001;
        public static final int ScrollView01 = 0x7f070017;
        public static final int TextView01 = 0x7f070002;
        public static final int TextView02 = 0x7f070003;
        public static final int about_dlg_layout = 0x7f070000;
        public static final int about_dlg_web_site = 0x7f070004;
        public static final int game_level_buttons = 0x7f070016;
        public static final int game_level_easy_btn = 0x7f07000d;
        public static final int game_level_hard_btn = 0x7f07000f;
        public static final int game_level_layout = 0x7f07000c;
        public static final int game_level_normal_btn = 0x7f07000e;
        public static final int game_view = 0x7f070006;
        public static final int main_menu_scr_about_btn = 0x7f070015;
        public static final int main_menu_scr_get_more_btn = 0x7f070014;
        public static final int main_menu_scr_quick_guide_btn = 0x7f070013;
        public static final int main_menu_scr_start_game_btn = 0x7f070012;
        public static final int menu_buttons = 0x7f070011;
        public static final int option_button_layout = 0x7f070007;
        public static final int option_new_game_btn = 0x7f070009;
        public static final int option_quick_guide_btn = 0x7f07000a;
        public static final int option_resume_btn = 0x7f070008;
        public static final int option_show_solution_btn = 0x7f07000b;
        public static final int soma_banner = 0x7f070010;
    }
    public static final class layout {
        public static final int about_dialog = 0x7f030000;
        public static final int game_screen = 0x7f030001;
        public static final int main = 0x7f030002;
        public static final int quick_guide = 0x7f030003;
    }
    public static final class string {
        public static final int about_dlg_close = 0x7f060011;
        public static final int about_dlg_copyright = 0x7f06000e;
        public static final int about_dlg_open_site = 0x7f060012;
        public static final int about_dlg_rights = 0x7f06000f;
        public static final int about_dlg_title = 0x7f060000;
        public static final int app_name = 0x7f060002;
        public static final int button_about = 0x7f060006;
        public static final int button_easy = 0x7f060007;
        public static final int button_get_more = 0x7f060005;
        public static final int button_hard = 0x7f060009;
        public static final int button_normal = 0x7f060008;
        public static final int button_option = 0x7f06000a;
        public static final int button_quick_guide = 0x7f060004;
        public static final int button_resume_game = 0x7f06000b;
        public static final int button_show_solution = 0x7f06000d;
        public static final int button_start_game = 0x7f060003;
        public static final int button_start_new_game = 0x7f06000c;
        public static final int game_exit_dlg_caption = 0x7f060013;
        public static final int game_exit_dlg_no = 0x7f060015;
        public static final int game_exit_dlg_yes = 0x7f060014;
        public static final int game_exit_to_main_menu_dlg_caption = 0x7f060016;
        public static final int game_solved = 0x7f060017;
        public static final int hello = 0x7f060001;
        public static final int puzzle_generating = 0x7f060018;
        public static final int web_site_url = 0x7f060010;
    }
}
