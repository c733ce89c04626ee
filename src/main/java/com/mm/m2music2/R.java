package com.mm.m2music2;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class color {
        public static final int candidate_normal=0x7f040000;
        public static final int candidate_other=0x7f040002;
        public static final int candidate_recommended=0x7f040001;
        public static final int hori=0x7f040004;
        public static final int title=0x7f040003;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int about_press=0x7f020001;
        public static final int album=0x7f020002;
        public static final int album_image=0x7f020003;
        public static final int bg=0x7f020004;
        public static final int bg_about=0x7f020005;
        public static final int bg_temp=0x7f020006;
        public static final int calback=0x7f020007;
        public static final int close=0x7f020008;
        public static final int delete_button=0x7f020009;
        public static final int delete_rington=0x7f02000a;
        public static final int delete_rington_press=0x7f02000b;
        public static final int down=0x7f02000c;
        public static final int download_icon=0x7f02000d;
        public static final int exit=0x7f02000e;
        public static final int exit_press=0x7f02000f;
        public static final int folder=0x7f020010;
        public static final int icon=0x7f020011;
        public static final int image1=0x7f020012;
        public static final int image10=0x7f020013;
        public static final int image2=0x7f020014;
        public static final int image3=0x7f020015;
        public static final int image4=0x7f020016;
        public static final int image5=0x7f020017;
        public static final int image6=0x7f020018;
        public static final int image7=0x7f020019;
        public static final int image8=0x7f02001a;
        public static final int image9=0x7f02001b;
        public static final int image_bob=0x7f02001c;
        public static final int image_bruno_mars=0x7f02001d;
        public static final int image_eminem=0x7f02001e;
        public static final int image_far_east_movement=0x7f02001f;
        public static final int image_katy_perry=0x7f020020;
        public static final int image_kesha=0x7f020021;
        public static final int image_miley_cyrus=0x7f020022;
        public static final int image_pink=0x7f020023;
        public static final int image_rihanna=0x7f020024;
        public static final int image_taylor_swift=0x7f020025;
        public static final int image_usher=0x7f020026;
        public static final int image_westlife=0x7f020027;
        public static final int images_bon_jovi=0x7f020028;
        public static final int images_bruce_springsteen=0x7f020029;
        public static final int images_john_lennon=0x7f02002a;
        public static final int images_kanye_west=0x7f02002b;
        public static final int images_the_beatles=0x7f02002c;
        public static final int next=0x7f02002d;
        public static final int next_page=0x7f02002e;
        public static final int next_press=0x7f02002f;
        public static final int play=0x7f020030;
        public static final int play_list=0x7f020031;
        public static final int play_list_press=0x7f020032;
        public static final int playlist_back=0x7f020033;
        public static final int playlist_back_press=0x7f020034;
        public static final int pre=0x7f020035;
        public static final int pre_page=0x7f020036;
        public static final int pre_press=0x7f020037;
        public static final int search=0x7f020038;
        public static final int set_rington=0x7f020039;
        public static final int set_rington_press=0x7f02003a;
        public static final int singer=0x7f02003b;
        public static final int stop=0x7f02003c;
        public static final int tab_about=0x7f02003d;
        public static final int tab_download=0x7f02003e;
        public static final int tab_local=0x7f02003f;
        public static final int tab_player=0x7f020040;
        public static final int tab_search=0x7f020041;
        public static final int thumb_img=0x7f020042;
        public static final int turn_to_page=0x7f020043;
        public static final int video=0x7f020044;
    }
    public static final class id {
        public static final int about=0x7f060001;
        public static final int ad=0x7f060003;
        public static final int del=0x7f06000a;
        public static final int delete_ringtone=0x7f060016;
        public static final int edit_page=0x7f060024;
        public static final int exit=0x7f060000;
        public static final int file_container=0x7f060029;
        public static final int file_name=0x7f060031;
        public static final int foder_list=0x7f060032;
        public static final int folder=0x7f060030;
        public static final int group_view01=0x7f06002c;
        public static final int group_view02=0x7f06001b;
        public static final int img=0x7f06000b;
        public static final int imgclick=0x7f060002;
        public static final int keywords=0x7f06002d;
        public static final int load=0x7f060005;
        public static final int loadback=0x7f06001f;
        public static final int loadback01=0x7f060027;
        public static final int loadsinger=0x7f06001e;
        public static final int main_album_img=0x7f06000f;
        public static final int main_singer_name=0x7f06000e;
        public static final int main_song_album=0x7f060010;
        public static final int main_song_duration=0x7f060011;
        public static final int main_song_name=0x7f06000c;
        public static final int main_songer_img=0x7f06000d;
        public static final int next_1=0x7f060019;
        public static final int nextpage=0x7f060022;
        public static final int page=0x7f060025;
        public static final int pb=0x7f060007;
        public static final int playOrStop_1=0x7f060018;
        public static final int play_list_btn=0x7f060012;
        public static final int pre_1=0x7f060017;
        public static final int prepage=0x7f060021;
        public static final int progressRate_tv=0x7f060008;
        public static final int result_list=0x7f060020;
        public static final int ringtone01=0x7f060026;
        public static final int ringtone_delete_button=0x7f06002b;
        public static final int ringtone_name=0x7f06002a;
        public static final int ringtonelist=0x7f060028;
        public static final int s_img=0x7f060038;
        public static final int s_name=0x7f060039;
        public static final int search=0x7f06002e;
        public static final int seekbar=0x7f06001a;
        public static final int set_ringtone=0x7f060015;
        public static final int singer=0x7f060009;
        public static final int singer_list=0x7f06002f;
        public static final int song=0x7f060004;
        public static final int songName_tv=0x7f060006;
        public static final int song_album_image=0x7f060014;
        public static final int song_artist_album=0x7f060035;
        public static final int song_checkbox=0x7f060037;
        public static final int song_duration=0x7f060036;
        public static final int song_img=0x7f060033;
        public static final int song_information_tv=0x7f060013;
        public static final int song_list=0x7f06001d;
        public static final int song_list_back=0x7f06001c;
        public static final int song_name=0x7f060034;
        public static final int turn_to_page=0x7f060023;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int download=0x7f030001;
        public static final int download_process=0x7f030002;
        public static final int item=0x7f030003;
        public static final int item2=0x7f030004;
        public static final int main=0x7f030005;
        public static final int main_player_list=0x7f030006;
        public static final int main_ringtone=0x7f030007;
        public static final int play_activity_group=0x7f030008;
        public static final int play_list=0x7f030009;
        public static final int result=0x7f03000a;
        public static final int ringtone_list=0x7f03000b;
        public static final int ringtone_list_item=0x7f03000c;
        public static final int search_activity_group=0x7f03000d;
        public static final int search_main=0x7f03000e;
        public static final int set_ringtone=0x7f03000f;
        public static final int set_ringtone_main=0x7f030010;
        public static final int song_list_del=0x7f030011;
        public static final int song_list_display=0x7f030012;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int enter_right_number=0x7f050009;
        public static final int hello=0x7f050000;
        public static final int help=0x7f05000a;
        public static final int red=0x7f050008;
        public static final int tab_about=0x7f050006;
        public static final int tab_download=0x7f050003;
        public static final int tab_local=0x7f050004;
        public static final int tab_player=0x7f050005;
        public static final int tab_search=0x7f050002;
        public static final int yellow=0x7f050007;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
    }
}
