/*
 * Holds a fixed table of named int identifiers, all grouped inside the nested ViewId class;
 * nothing here computes or changes anything at run time. Most fields are constant variables
 * initialised where they are declared, while the rest are blank finals that get their values in
 * ViewId's static initialiser, and the two kinds behave differently for callers. Taken together
 * the 538 values form one gap-free ascending run from 2131230720 to 2131231257. That run follows
 * the character-code order of the field names, so no two names share a value. There are no methods
 * and no mutable state; other code only reads these fields.
 */
package com.brilelio.gemslines;

/**
 * Declared final and has no fields or methods of its own, only the nested ViewId class, so it acts
 * purely as a namespace: callers reach a value as ResourceIds.ViewId followed by the field name.
 */
public final class ResourceIds
{
    /**
     * Every member is a public static final int whose value cannot change after class
     * initialisation. Because each value is unique, code holding an int can compare it against
     * these fields to tell which name it carries; a new field reusing a value would make two names
     * indistinguishable to such comparisons. The existing values are contiguous and ordered by
     * name, so a new name inserted in its sorted place cannot keep both properties unless the
     * later fields are renumbered.
     */
    public static final class ViewId
    {
        //ResourceIds id ordre alphabhetique
        public static final int ALT = 2131230720;
        public static final int CTRL = 2131230721;
        public static final int FUNCTION = 2131230722;
        public static final int META = 2131230723;
        public static final int SHIFT = 2131230724;
        public static final int SYM = 2131230725;
        /**
         * action0 gets 2131230726, ahead of action_bar at 2131230727, because the digit 0 (code
         * 48) sorts before the underscore (code 95) at the first position where the names differ;
         * the ordering is by character code, not by word.
         */
        public static final int action0 = 2131230726;
        public static final int action_bar = 2131230727;
        public static final int action_bar_activity_content = 2131230728;
        public static final int action_bar_container = 2131230729;
        public static final int action_bar_root = 2131230730;
        public static final int action_bar_spinner = 2131230731;
        public static final int action_bar_subtitle = 2131230732;
        public static final int action_bar_title = 2131230733;
        /**
         * A blank final: it has no initialiser here and is assigned exactly once in the static
         * block at the end of ViewId, where it gets 2131230734, the slot between action_bar_title
         * and action_container. Because it is not a constant variable, it cannot be a switch case
         * label or an annotation value. A read from another class goes through the field at run
         * time and first triggers ViewId's initialisation. Deleting its assignment is a compile
         * error, since every blank static final must be definitely assigned.
         */
        public static final int action_choix;
        public static final int action_choix_num;
        public static final int action_container = 2131230736;
        public static final int action_context_bar = 2131230737;
        public static final int action_divider = 2131230738;
        public static final int action_image = 2131230739;
        public static final int action_menu_divider = 2131230740;
        public static final int action_menu_presenter = 2131230741;
        public static final int action_mode_bar = 2131230742;
        public static final int action_mode_bar_stub = 2131230743;
        public static final int action_mode_close_button = 2131230744;
        /**
         * Like action_choix, these two are assigned later, to 2131230745 and 2131230746, filling
         * the gap between action_mode_close_button at 2131230744 and action_text at 2131230747;
         * the gaps between the inline literals are exactly the values handed out in the static
         * block.
         */
        public static final int action_temps;
        public static final int action_temps_num;
        public static final int action_text = 2131230747;
        /**
         * actions, at 2131230748, comes after every action_ name because the underscore (code 95)
         * is lower than the letter s (code 115) at the first position where the names differ.
         */
        public static final int actions = 2131230748;
        public static final int activity_chooser_view_content = 2131230749;
        public static final int add = 2131230750;
        public static final int adjust_height = 2131230751;
        public static final int adjust_width = 2131230752;
        public static final int alertTitle = 2131230753;
        public static final int all = 2131230754;
        public static final int always = 2131230755;
        public static final int async = 2131230756;
        public static final int auto = 2131230757;
        public static final int automatic = 2131230758;
        /**
         * bar_bg_blanc and bar_bg_colore take 2131230759 and 2131230760 in the static block; blanc
         * comes first only because b sorts before c.
         */
        public static final int bar_bg_blanc;
        public static final int bar_bg_colore;
        public static final int barrier = 2131230761;
        public static final int beginning = 2131230762;
        public static final int blocking = 2131230763;
        public static final int bottom = 2131230764;
        public static final int box_count = 2131230765;
        public static final int button = 2131230766;
        public static final int buttonPanel = 2131230767;
        public static final int cancel_action = 2131230768;
        public static final int cancel_button = 2131230769;
        /**
         * The case_ fields form a grid of ten rows, 0 to 9, by six columns, 1 to 6, and their
         * values satisfy case_r_c = 2131230770 + 6*r + (c - 1). Row 0 is the only row left blank
         * here. Its six values, 2131230770 to 2131230775, come from the static block, so these six
         * are the only case_ fields that are not compile-time constants.
         */
        public static final int case_0_1;
        public static final int case_0_2;
        public static final int case_0_3;
        public static final int case_0_4;
        public static final int case_0_5;
        public static final int case_0_6;
        /**
         * Rows 1 to 9 are initialised inline and follow the same formula. For case_3_4, r = 3 and
         * c = 4 give 2131230770 + 18 + 3 = 2131230791, the literal on that field, and case_9_6
         * gives 2131230770 + 54 + 5 = 2131230829. Because r is a single digit, string order and
         * numeric row order agree here, unlike the lvl_gemme_ fields further down.
         */
        public static final int case_1_1 = 2131230776;
        public static final int case_1_2 = 2131230777;
        public static final int case_1_3 = 2131230778;
        public static final int case_1_4 = 2131230779;
        public static final int case_1_5 = 2131230780;
        public static final int case_1_6 = 2131230781;
        public static final int case_2_1 = 2131230782;
        public static final int case_2_2 = 2131230783;
        public static final int case_2_3 = 2131230784;
        public static final int case_2_4 = 2131230785;
        public static final int case_2_5 = 2131230786;
        public static final int case_2_6 = 2131230787;
        public static final int case_3_1 = 2131230788;
        public static final int case_3_2 = 2131230789;
        public static final int case_3_3 = 2131230790;
        public static final int case_3_4 = 2131230791;
        public static final int case_3_5 = 2131230792;
        public static final int case_3_6 = 2131230793;
        public static final int case_4_1 = 2131230794;
        public static final int case_4_2 = 2131230795;
        public static final int case_4_3 = 2131230796;
        public static final int case_4_4 = 2131230797;
        public static final int case_4_5 = 2131230798;
        public static final int case_4_6 = 2131230799;
        public static final int case_5_1 = 2131230800;
        public static final int case_5_2 = 2131230801;
        public static final int case_5_3 = 2131230802;
        public static final int case_5_4 = 2131230803;
        public static final int case_5_5 = 2131230804;
        public static final int case_5_6 = 2131230805;
        public static final int case_6_1 = 2131230806;
        public static final int case_6_2 = 2131230807;
        public static final int case_6_3 = 2131230808;
        public static final int case_6_4 = 2131230809;
        public static final int case_6_5 = 2131230810;
        public static final int case_6_6 = 2131230811;
        public static final int case_7_1 = 2131230812;
        public static final int case_7_2 = 2131230813;
        public static final int case_7_3 = 2131230814;
        public static final int case_7_4 = 2131230815;
        public static final int case_7_5 = 2131230816;
        public static final int case_7_6 = 2131230817;
        public static final int case_8_1 = 2131230818;
        public static final int case_8_2 = 2131230819;
        public static final int case_8_3 = 2131230820;
        public static final int case_8_4 = 2131230821;
        public static final int case_8_5 = 2131230822;
        public static final int case_8_6 = 2131230823;
        public static final int case_9_1 = 2131230824;
        public static final int case_9_2 = 2131230825;
        public static final int case_9_3 = 2131230826;
        public static final int case_9_4 = 2131230827;
        public static final int case_9_5 = 2131230828;
        public static final int case_9_6 = 2131230829;
        /**
         * center resumes the run at 2131230830, immediately after case_9_6, so the case_ grid
         * occupies exactly sixty consecutive values with nothing interleaved.
         */
        public static final int center = 2131230830;
        public static final int center_horizontal = 2131230831;
        public static final int center_vertical = 2131230832;
        public static final int chains = 2131230833;
        public static final int checkbox = 2131230834;
        public static final int chronometer = 2131230835;
        public static final int classement_bg = 2131230836;
        /**
         * The classement_ names from here to classement_scroll_moi are blank finals set in the
         * static block, covering 2131230837 to 2131230855, except classement_lvl_bg below;
         * classement_bg above is also a constant. A switch over these ids can therefore use only
         * classement_bg and classement_lvl_bg as case labels, and the others need if-else
         * comparisons.
         */
        public static final int classement_champ;
        public static final int classement_flag;
        public static final int classement_info;
        public static final int classement_ligne_box;
        public static final int classement_ligne_nom;
        public static final int classement_ligne_position;
        public static final int classement_ligne_score;
        public static final int classement_lvl_back;
        /**
         * This literal, 2131230845, sits between classement_lvl_back (2131230844) and
         * classement_lvl_progress_bar (2131230846), which are both assigned in the static block.
         * Whether a name is a constant or a blank final has no bearing on its place in the
         * numbering; only its sort order decides that.
         */
        public static final int classement_lvl_bg = 2131230845;
        public static final int classement_lvl_progress_bar;
        public static final int classement_lvl_recyclerview;
        public static final int classement_lvl_scroll_bas;
        public static final int classement_lvl_scroll_haut;
        public static final int classement_number;
        public static final int classement_progress_bar;
        public static final int classement_recyclerview;
        public static final int classement_scroll_bas;
        public static final int classement_scroll_haut;
        public static final int classement_scroll_moi;
        public static final int clip_horizontal = 2131230856;
        public static final int clip_vertical = 2131230857;
        public static final int collapseActionView = 2131230858;
        public static final int com_facebook_body_frame = 2131230859;
        public static final int com_facebook_button_xout = 2131230860;
        public static final int com_facebook_device_auth_instructions = 2131230861;
        public static final int com_facebook_fragment_container = 2131230862;
        public static final int com_facebook_login_fragment_progress_bar = 2131230863;
        public static final int com_facebook_smart_instructions_0 = 2131230864;
        public static final int com_facebook_smart_instructions_or = 2131230865;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131230866;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131230867;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131230868;
        public static final int confirmation_code = 2131230869;
        public static final int content = 2131230870;
        public static final int contentPanel = 2131230871;
        /**
         * couleur_1 to couleur_3 are blank finals given 2131230872 to 2131230874, so here the
         * numeric suffix matches ascending value order; with a suffix of 10 or more it would not,
         * as lvl_gemme_10 shows.
         */
        public static final int couleur_1;
        public static final int couleur_2;
        public static final int couleur_3;
        public static final int custom = 2131230875;
        public static final int customPanel = 2131230876;
        public static final int dark = 2131230877;
        public static final int decor_content_parent = 2131230878;
        public static final int default_activity_button = 2131230879;
        /**
         * The ten dialog_ fields are all blank finals, set to 2131230880 through 2131230889 in the
         * static block; dialog_cout_bonus comes before dialog_cout_bonus_fin because a name that
         * is a prefix of another sorts first.
         */
        public static final int dialog_ajouter_bonus;
        public static final int dialog_bg;
        public static final int dialog_box;
        public static final int dialog_button;
        public static final int dialog_cout_bonus;
        public static final int dialog_cout_bonus_fin;
        public static final int dialog_icon_bonus;
        public static final int dialog_icon_gem;
        public static final int dialog_progress_bar;
        public static final int dialog_return_button;
        public static final int dimensions = 2131230890;
        public static final int direct = 2131230891;
        public static final int disableHome = 2131230892;
        public static final int display_always = 2131230893;
        public static final int edit_query = 2131230894;
        public static final int end = 2131230895;
        public static final int end_padder = 2131230896;
        public static final int expand_activities_button = 2131230897;
        public static final int expanded_menu = 2131230898;
        /**
         * The thirteen fb_ fields, fb_afficher_nom to fb_titre, are blank finals that occupy
         * 2131230899 to 2131230911 with no inline literal among them, so none of them can be a
         * switch case label.
         */
        public static final int fb_afficher_nom;
        public static final int fb_bg;
        public static final int fb_box;
        public static final int fb_button;
        public static final int fb_button_close;
        public static final int fb_button_text;
        public static final int fb_checkbox;
        public static final int fb_checkbox_progress_bar;
        public static final int fb_login_button;
        public static final int fb_progress_bar;
        public static final int fb_text;
        public static final int fb_text_suite;
        public static final int fb_titre;
        public static final int fill = 2131230912;
        public static final int fill_horizontal = 2131230913;
        public static final int fill_vertical = 2131230914;
        /**
         * fond_jeu (2131230915) and game_button (2131230917) are blank finals interleaved with the
         * constants forever (2131230916) and gem_0_1 (2131230918), which shows that the split
         * between blank finals and constants does not follow the alphabet.
         */
        public static final int fond_jeu;
        public static final int forever = 2131230916;
        public static final int game_button;
        /**
         * The gem_ fields mirror the case_ grid, ten rows 0 to 9 by six columns 1 to 6, with
         * gem_r_c = 2131230918 + 6*r + (c - 1); for gem_4_3 that is 2131230918 + 24 + 2 =
         * 2131230944. Unlike case_, every gem_ field, row 0 included, is a constant. For the same
         * cell, case_r_c and gem_r_c differ by exactly 148, which is 2131230918 minus 2131230770.
         */
        public static final int gem_0_1 = 2131230918;
        public static final int gem_0_2 = 2131230919;
        public static final int gem_0_3 = 2131230920;
        public static final int gem_0_4 = 2131230921;
        public static final int gem_0_5 = 2131230922;
        public static final int gem_0_6 = 2131230923;
        public static final int gem_1_1 = 2131230924;
        public static final int gem_1_2 = 2131230925;
        public static final int gem_1_3 = 2131230926;
        public static final int gem_1_4 = 2131230927;
        public static final int gem_1_5 = 2131230928;
        public static final int gem_1_6 = 2131230929;
        public static final int gem_2_1 = 2131230930;
        public static final int gem_2_2 = 2131230931;
        public static final int gem_2_3 = 2131230932;
        public static final int gem_2_4 = 2131230933;
        public static final int gem_2_5 = 2131230934;
        public static final int gem_2_6 = 2131230935;
        public static final int gem_3_1 = 2131230936;
        public static final int gem_3_2 = 2131230937;
        public static final int gem_3_3 = 2131230938;
        public static final int gem_3_4 = 2131230939;
        public static final int gem_3_5 = 2131230940;
        public static final int gem_3_6 = 2131230941;
        public static final int gem_4_1 = 2131230942;
        public static final int gem_4_2 = 2131230943;
        public static final int gem_4_3 = 2131230944;
        public static final int gem_4_4 = 2131230945;
        public static final int gem_4_5 = 2131230946;
        public static final int gem_4_6 = 2131230947;
        public static final int gem_5_1 = 2131230948;
        public static final int gem_5_2 = 2131230949;
        public static final int gem_5_3 = 2131230950;
        public static final int gem_5_4 = 2131230951;
        public static final int gem_5_5 = 2131230952;
        public static final int gem_5_6 = 2131230953;
        public static final int gem_6_1 = 2131230954;
        public static final int gem_6_2 = 2131230955;
        public static final int gem_6_3 = 2131230956;
        public static final int gem_6_4 = 2131230957;
        public static final int gem_6_5 = 2131230958;
        public static final int gem_6_6 = 2131230959;
        public static final int gem_7_1 = 2131230960;
        public static final int gem_7_2 = 2131230961;
        public static final int gem_7_3 = 2131230962;
        public static final int gem_7_4 = 2131230963;
        public static final int gem_7_5 = 2131230964;
        public static final int gem_7_6 = 2131230965;
        public static final int gem_8_1 = 2131230966;
        public static final int gem_8_2 = 2131230967;
        public static final int gem_8_3 = 2131230968;
        public static final int gem_8_4 = 2131230969;
        public static final int gem_8_5 = 2131230970;
        public static final int gem_8_6 = 2131230971;
        public static final int gem_9_1 = 2131230972;
        public static final int gem_9_2 = 2131230973;
        public static final int gem_9_3 = 2131230974;
        public static final int gem_9_4 = 2131230975;
        public static final int gem_9_5 = 2131230976;
        public static final int gem_9_6 = 2131230977;
        public static final int gone = 2131230978;
        /**
         * google_bg through google_objectifs_button_text are blank finals at 2131230979 to
         * 2131230987. The google_text and google_titre fields that follow are constants at
         * 2131230988 and 2131230989, and they sort last because t follows b, c and o.
         */
        public static final int google_bg;
        public static final int google_box;
        public static final int google_button;
        public static final int google_button_close;
        public static final int google_button_text;
        public static final int google_classement_button;
        public static final int google_classement_button_text;
        public static final int google_objectifs_button;
        public static final int google_objectifs_button_text;
        public static final int google_text = 2131230988;
        public static final int google_titre = 2131230989;
        public static final int group_divider = 2131230990;
        public static final int home = 2131230991;
        public static final int homeAsUp = 2131230992;
        /**
         * The home_ names span 2131230993 to 2131231010, and all of them except
         * home_classement_txt (2131231001) and home_title (2131231010) are assigned in the static
         * block. home_classement_position gets 2131231000 and sorts before home_classement_txt
         * because p precedes t.
         */
        public static final int home_bg;
        public static final int home_bouton_classement;
        public static final int home_bouton_fb;
        public static final int home_bouton_google;
        public static final int home_bouton_shop;
        public static final int home_classement;
        public static final int home_classement_button_txt;
        public static final int home_classement_position;
        public static final int home_classement_txt = 2131231001;
        public static final int home_fb_button_txt;
        public static final int home_fb_share_button;
        public static final int home_google_button_txt;
        public static final int home_parametres;
        public static final int home_partage_fb;
        public static final int home_play_button;
        public static final int home_play_button_txt;
        public static final int home_shop_button_txt;
        public static final int home_title = 2131231010;
        public static final int icon = 2131231011;
        /**
         * icon_gemmes (2131231012) and icon_vie (2131231015) are blank finals on either side of
         * the constants icon_group and icon_only; all icon_ names follow icon (2131231011) because
         * the shorter prefix sorts first.
         */
        public static final int icon_gemmes;
        public static final int icon_group = 2131231013;
        public static final int icon_only = 2131231014;
        public static final int icon_vie;
        public static final int ifRoom = 2131231016;
        public static final int image = 2131231017;
        public static final int info = 2131231018;
        /**
         * All ten info_ fields are blank finals, valued 2131231019 to 2131231028, and sit between
         * the constants info (2131231018) and inline (2131231029).
         */
        public static final int info_bg;
        public static final int info_box;
        public static final int info_button;
        public static final int info_button_close;
        public static final int info_button_icon;
        public static final int info_button_text;
        public static final int info_fb_share_button;
        public static final int info_icon;
        public static final int info_text;
        public static final int info_titre;
        public static final int inline = 2131231029;
        public static final int invisible = 2131231030;
        public static final int italic = 2131231031;
        public static final int item_touch_helper_previous_elevation = 2131231032;
        public static final int large = 2131231033;
        public static final int left = 2131231034;
        public static final int light = 2131231035;
        public static final int line1 = 2131231036;
        public static final int line3 = 2131231037;
        public static final int listMode = 2131231038;
        public static final int list_item = 2131231039;
        /**
         * Of each lvl_bonus_ trio of _img, _num and _texte, only _num is a blank final:
         * lvl_bonus_choix_num gets 2131231041 and lvl_bonus_temps_num gets 2131231044 in the
         * static block.
         */
        public static final int lvl_bonus_choix_img = 2131231040;
        public static final int lvl_bonus_choix_num;
        public static final int lvl_bonus_choix_texte = 2131231042;
        public static final int lvl_bonus_temps_img = 2131231043;
        public static final int lvl_bonus_temps_num;
        public static final int lvl_bonus_temps_texte = 2131231045;
        /**
         * These ten fields are ordered as strings, not as numbers: lvl_gemme_1 is 2131231046 and
         * lvl_gemme_10 is 2131231047, ahead of lvl_gemme_2 at 2131231048, because the characters 1
         * then 0 sort before 2. So lvl_gemme_n is 2131231046 for n = 1, 2131231047 for n = 10, and
         * 2131231046 + n for n from 2 to 9; lvl_gemme_5, for instance, is 2131231051. Deriving one
         * of these ids from n with a single offset only works for n from 2 to 9.
         */
        public static final int lvl_gemme_1 = 2131231046;
        public static final int lvl_gemme_10 = 2131231047;
        public static final int lvl_gemme_2 = 2131231048;
        public static final int lvl_gemme_3 = 2131231049;
        public static final int lvl_gemme_4 = 2131231050;
        public static final int lvl_gemme_5 = 2131231051;
        public static final int lvl_gemme_6 = 2131231052;
        public static final int lvl_gemme_7 = 2131231053;
        public static final int lvl_gemme_8 = 2131231054;
        public static final int lvl_gemme_9 = 2131231055;
        public static final int lvl_liste_gemmes = 2131231056;
        /**
         * After the constant lvl_liste_gemmes (2131231056), the names alternate in kind: five
         * blank finals from 2131231057 to 2131231061, then the constant lvl_score_texte at
         * 2131231062, the blank final lvl_titre at 2131231063, and the constant map_jeu at
         * 2131231064.
         */
        public static final int lvl_meilleur_score_texte;
        public static final int lvl_play;
        public static final int lvl_prev;
        public static final int lvl_progress_bar;
        public static final int lvl_score_num;
        public static final int lvl_score_texte = 2131231062;
        public static final int lvl_titre;
        public static final int map_jeu = 2131231064;
        public static final int media_actions = 2131231065;
        public static final int message = 2131231066;
        public static final int messenger_send_button = 2131231067;
        public static final int middle = 2131231068;
        public static final int multiply = 2131231069;
        public static final int never = 2131231070;
        public static final int never_display = 2131231071;
        public static final int none = 2131231072;
        public static final int normal = 2131231073;
        public static final int notification_background = 2131231074;
        public static final int notification_main_column = 2131231075;
        public static final int notification_main_column_container = 2131231076;
        public static final int open_graph = 2131231077;
        public static final int packed = 2131231078;
        public static final int page = 2131231079;
        public static final int param_afficher_nom = 2131231080;
        /**
         * The param_ fields alternate between kinds: param_afficher_nom (2131231080),
         * param_button_text (2131231084), param_button_tuto_texte (2131231086) and param_titre
         * (2131231089) are constants. The other six, valued between 2131231081 and 2131231088, are
         * set in the static block.
         */
        public static final int param_bg;
        public static final int param_box;
        public static final int param_button;
        public static final int param_button_text = 2131231084;
        public static final int param_button_tuto;
        public static final int param_button_tuto_texte = 2131231086;
        public static final int param_checkbox;
        public static final int param_prev;
        public static final int param_titre = 2131231089;
        public static final int parent = 2131231090;
        public static final int parentPanel = 2131231091;
        public static final int percent = 2131231092;
        public static final int progress_bar = 2131231093;
        public static final int progress_circular = 2131231094;
        public static final int progress_horizontal = 2131231095;
        public static final int radio = 2131231096;
        public static final int right = 2131231097;
        public static final int right_icon = 2131231098;
        public static final int right_side = 2131231099;
        public static final int screen = 2131231100;
        public static final int scrollIndicatorDown = 2131231101;
        public static final int scrollIndicatorUp = 2131231102;
        public static final int scrollView = 2131231103;
        public static final int search_badge = 2131231104;
        public static final int search_bar = 2131231105;
        public static final int search_button = 2131231106;
        public static final int search_close_btn = 2131231107;
        public static final int search_edit_frame = 2131231108;
        public static final int search_go_btn = 2131231109;
        public static final int search_mag_icon = 2131231110;
        public static final int search_plate = 2131231111;
        public static final int search_src_text = 2131231112;
        public static final int search_voice_btn = 2131231113;
        public static final int select = 2131231114;
        /**
         * The select_ grid has four rows, 1 to 4, by three columns, 1 to 3, so select_r_c =
         * 2131231115 + 3*(r - 1) + (c - 1); select_2_3 gives 2131231115 + 3 + 2 = 2131231120. Rows
         * here start at 1, whereas the case_ and gem_ grids start at 0, which is why the row term
         * subtracts one.
         */
        public static final int select_1_1 = 2131231115;
        public static final int select_1_2 = 2131231116;
        public static final int select_1_3 = 2131231117;
        public static final int select_2_1 = 2131231118;
        public static final int select_2_2 = 2131231119;
        public static final int select_2_3 = 2131231120;
        public static final int select_3_1 = 2131231121;
        public static final int select_3_2 = 2131231122;
        public static final int select_3_3 = 2131231123;
        public static final int select_4_1 = 2131231124;
        public static final int select_4_2 = 2131231125;
        public static final int select_4_3 = 2131231126;
        public static final int select_avancee;
        public static final int select_bg = 2131231128;
        /**
         * select_check_r_c uses the same layout starting at 2131231129, 14 above select_1_1:
         * select_check_4_1 is 2131231129 + 9 + 0 = 2131231138. select_bg (2131231128) sits just
         * before the grid because b sorts before c.
         */
        public static final int select_check_1_1 = 2131231129;
        public static final int select_check_1_2 = 2131231130;
        public static final int select_check_1_3 = 2131231131;
        public static final int select_check_2_1 = 2131231132;
        public static final int select_check_2_2 = 2131231133;
        public static final int select_check_2_3 = 2131231134;
        public static final int select_check_3_1 = 2131231135;
        public static final int select_check_3_2 = 2131231136;
        public static final int select_check_3_3 = 2131231137;
        public static final int select_check_4_1 = 2131231138;
        public static final int select_check_4_2 = 2131231139;
        public static final int select_check_4_3 = 2131231140;
        public static final int select_dialog_listview = 2131231141;
        public static final int select_linearlayout = 2131231142;
        /**
         * select_lvl_r_c starts at 2131231143, 28 above select_1_1, after select_dialog_listview
         * and select_linearlayout; select_lvl_3_2 is 2131231143 + 6 + 1 = 2131231150.
         */
        public static final int select_lvl_1_1 = 2131231143;
        public static final int select_lvl_1_2 = 2131231144;
        public static final int select_lvl_1_3 = 2131231145;
        public static final int select_lvl_2_1 = 2131231146;
        public static final int select_lvl_2_2 = 2131231147;
        public static final int select_lvl_2_3 = 2131231148;
        public static final int select_lvl_3_1 = 2131231149;
        public static final int select_lvl_3_2 = 2131231150;
        public static final int select_lvl_3_3 = 2131231151;
        public static final int select_lvl_4_1 = 2131231152;
        public static final int select_lvl_4_2 = 2131231153;
        public static final int select_lvl_4_3 = 2131231154;
        /**
         * select_next, select_next_double, select_prev and select_prev_double are blank finals at
         * 2131231155 to 2131231158; each _double name follows the shorter name it extends.
         */
        public static final int select_next;
        public static final int select_next_double;
        public static final int select_prev;
        public static final int select_prev_double;
        /**
         * shop_bg and shop_box are blank finals at 2131231159 and 2131231160, and the constant
         * shop_box_centre, at 2131231161, follows shop_box because it extends that name.
         */
        public static final int shop_bg;
        public static final int shop_box;
        public static final int shop_box_centre = 2131231161;
        public static final int shop_button_close;
        public static final int shop_flag_blue;
        public static final int shop_flag_pack;
        public static final int shop_flag_red;
        public static final int shop_marqueur_bas = 2131231166;
        public static final int shop_marqueur_droite = 2131231167;
        public static final int shop_marqueur_gauche = 2131231168;
        public static final int shop_marqueur_haut = 2131231169;
        /**
         * Offers 1 to 4 each take seven consecutive values in the order base, _btn, _btn_txt,
         * _img, _txt, nb_img, nb_txt, where n is the offer number; the underscore sorts before b,
         * so the nb_ names come last. The base of offer n is 2131231170 + 7*(n - 1), so offer 3
         * starts at 2131231170 + 14 = 2131231184. In these four groups the base, _img and _txt are
         * constants, while _btn, _btn_txt and both nb_ fields are set in the static block.
         */
        public static final int shop_offre_1 = 2131231170;
        public static final int shop_offre_1_btn;
        public static final int shop_offre_1_btn_txt;
        public static final int shop_offre_1_img = 2131231173;
        public static final int shop_offre_1_txt = 2131231174;
        public static final int shop_offre_1b_img;
        public static final int shop_offre_1b_txt;
        public static final int shop_offre_2 = 2131231177;
        public static final int shop_offre_2_btn;
        public static final int shop_offre_2_btn_txt;
        public static final int shop_offre_2_img = 2131231180;
        public static final int shop_offre_2_txt = 2131231181;
        public static final int shop_offre_2b_img;
        public static final int shop_offre_2b_txt;
        public static final int shop_offre_3 = 2131231184;
        public static final int shop_offre_3_btn;
        public static final int shop_offre_3_btn_txt;
        public static final int shop_offre_3_img = 2131231187;
        public static final int shop_offre_3_txt = 2131231188;
        public static final int shop_offre_3b_img;
        public static final int shop_offre_3b_txt;
        public static final int shop_offre_4 = 2131231191;
        public static final int shop_offre_4_btn;
        public static final int shop_offre_4_btn_txt;
        public static final int shop_offre_4_img = 2131231194;
        public static final int shop_offre_4_txt = 2131231195;
        public static final int shop_offre_4b_img;
        public static final int shop_offre_4b_txt;
        /**
         * Offers 5 and 6 break that pattern. They have no 5b_ or 6b_ fields, and every one of
         * their fields, the base included, is a blank final. Offer 5 spans five values from
         * 2131231198, and offer 6 spans six from 2131231203, the sixth being shop_offre_6_txt_inf
         * after shop_offre_6_txt. The seven-per-offer formula gives 2131231198 for offer 5, which
         * matches, but 2131231205 for offer 6, which does not.
         */
        public static final int shop_offre_5;
        public static final int shop_offre_5_btn;
        public static final int shop_offre_5_btn_txt;
        public static final int shop_offre_5_img;
        public static final int shop_offre_5_txt;
        public static final int shop_offre_6;
        public static final int shop_offre_6_btn;
        public static final int shop_offre_6_btn_txt;
        public static final int shop_offre_6_img;
        public static final int shop_offre_6_txt;
        public static final int shop_offre_6_txt_inf;
        public static final int shortcut = 2131231209;
        public static final int showCustom = 2131231210;
        public static final int showHome = 2131231211;
        public static final int showTitle = 2131231212;
        public static final int small = 2131231213;
        public static final int spacer = 2131231214;
        public static final int split_action_bar = 2131231215;
        public static final int spread = 2131231216;
        public static final int spread_inside = 2131231217;
        public static final int src_atop = 2131231218;
        public static final int src_in = 2131231219;
        public static final int src_over = 2131231220;
        public static final int standard = 2131231221;
        public static final int start = 2131231222;
        public static final int status_bar_latest_event_content = 2131231223;
        public static final int submenuarrow = 2131231224;
        public static final int submit_area = 2131231225;
        public static final int tabMode = 2131231226;
        public static final int tag_transition_group = 2131231227;
        public static final int tag_unhandled_key_event_manager = 2131231228;
        public static final int tag_unhandled_key_listeners = 2131231229;
        public static final int text = 2131231230;
        public static final int text2 = 2131231231;
        public static final int textSpacerNoButtons = 2131231232;
        public static final int textSpacerNoTitle = 2131231233;
        /**
         * texte_gemmes, texte_lvl, texte_score and texte_vie are blank finals at 2131231234 to
         * 2131231237, after textSpacerNoTitle. Uppercase S (code 83) sorts before lowercase e
         * (code 101), and text2 comes before textSpacerNoButtons because the digit 2 sorts before
         * S.
         */
        public static final int texte_gemmes;
        public static final int texte_lvl;
        public static final int texte_score;
        public static final int texte_vie;
        public static final int time = 2131231238;
        public static final int title = 2131231239;
        public static final int titleDividerNoCustom = 2131231240;
        public static final int title_template = 2131231241;
        public static final int top = 2131231242;
        public static final int topPanel = 2131231243;
        public static final int tuto_bg = 2131231244;
        public static final int tuto_box = 2131231245;
        /**
         * tuto_button and tuto_button_close, at 2131231246 and 2131231247, are the only blank
         * finals among the tuto_ names; tuto_bg, tuto_box, tuto_scrollview and tuto_titre keep
         * inline literals.
         */
        public static final int tuto_button;
        public static final int tuto_button_close;
        public static final int tuto_scrollview = 2131231248;
        public static final int tuto_titre = 2131231249;
        public static final int uniform = 2131231250;
        public static final int unknown = 2131231251;
        public static final int up = 2131231252;
        public static final int useLogo = 2131231253;
        public static final int wide = 2131231254;
        public static final int withText = 2131231255;
        public static final int wrap = 2131231256;
        /**
         * wrap_content holds the largest value, 2131231257, which is 537 above ALT's 2131230720,
         * giving 538 ids for 538 fields. It stays well inside the int range: Integer.MAX_VALUE,
         * 2147483647, is 16252390 higher.
         */
        public static final int wrap_content = 2131231257;

        static {
            // Runs once, when ViewId is initialised, and gives each blank final its only value;
            // Java rejects both a second assignment and a missing one at compile time. The
            // assignments follow the same alphabetical order as the declarations, which makes them
            // easy to check against the gaps in the inline literals. During a circular class
            // initialisation, a reader could still see 0 for a field not yet assigned here.
            action_choix = 2131230734;
            action_choix_num = 2131230735;
            action_temps = 2131230745;
            action_temps_num = 2131230746;
            bar_bg_blanc = 2131230759;
            bar_bg_colore = 2131230760;
            // These six lines give row 0 of the case_ grid its values. Moving them inline as
            // initialisers would turn the fields into constants, which changes how other classes
            // compile against them but not the values.
            case_0_1 = 2131230770;
            case_0_2 = 2131230771;
            case_0_3 = 2131230772;
            case_0_4 = 2131230773;
            case_0_5 = 2131230774;
            case_0_6 = 2131230775;
            classement_champ = 2131230837;
            classement_flag = 2131230838;
            classement_info = 2131230839;
            classement_ligne_box = 2131230840;
            classement_ligne_nom = 2131230841;
            classement_ligne_position = 2131230842;
            classement_ligne_score = 2131230843;
            classement_lvl_back = 2131230844;
            classement_lvl_progress_bar = 2131230846;
            classement_lvl_recyclerview = 2131230847;
            classement_lvl_scroll_bas = 2131230848;
            classement_lvl_scroll_haut = 2131230849;
            classement_number = 2131230850;
            classement_progress_bar = 2131230851;
            classement_recyclerview = 2131230852;
            classement_scroll_bas = 2131230853;
            classement_scroll_haut = 2131230854;
            classement_scroll_moi = 2131230855;
            couleur_1 = 2131230872;
            couleur_2 = 2131230873;
            couleur_3 = 2131230874;
            dialog_ajouter_bonus = 2131230880;
            dialog_bg = 2131230881;
            dialog_box = 2131230882;
            dialog_button = 2131230883;
            dialog_cout_bonus = 2131230884;
            dialog_cout_bonus_fin = 2131230885;
            dialog_icon_bonus = 2131230886;
            dialog_icon_gem = 2131230887;
            dialog_progress_bar = 2131230888;
            dialog_return_button = 2131230889;
            // The fb_ assignments run without a break from 2131230899 to 2131230911, matching the
            // thirteen blank declarations in the same order.
            fb_afficher_nom = 2131230899;
            fb_bg = 2131230900;
            fb_box = 2131230901;
            fb_button = 2131230902;
            fb_button_close = 2131230903;
            fb_button_text = 2131230904;
            fb_checkbox = 2131230905;
            fb_checkbox_progress_bar = 2131230906;
            fb_login_button = 2131230907;
            fb_progress_bar = 2131230908;
            fb_text = 2131230909;
            fb_text_suite = 2131230910;
            fb_titre = 2131230911;
            fond_jeu = 2131230915;
            game_button = 2131230917;
            google_bg = 2131230979;
            google_box = 2131230980;
            google_button = 2131230981;
            google_button_close = 2131230982;
            google_button_text = 2131230983;
            google_classement_button = 2131230984;
            google_classement_button_text = 2131230985;
            google_objectifs_button = 2131230986;
            google_objectifs_button_text = 2131230987;
            home_bg = 2131230993;
            home_bouton_classement = 2131230994;
            home_bouton_fb = 2131230995;
            home_bouton_google = 2131230996;
            home_bouton_shop = 2131230997;
            home_classement = 2131230998;
            home_classement_button_txt = 2131230999;
            home_classement_position = 2131231000;
            home_fb_button_txt = 2131231002;
            home_fb_share_button = 2131231003;
            home_google_button_txt = 2131231004;
            home_parametres = 2131231005;
            home_partage_fb = 2131231006;
            home_play_button = 2131231007;
            home_play_button_txt = 2131231008;
            home_shop_button_txt = 2131231009;
            icon_gemmes = 2131231012;
            icon_vie = 2131231015;
            info_bg = 2131231019;
            info_box = 2131231020;
            info_button = 2131231021;
            info_button_close = 2131231022;
            info_button_icon = 2131231023;
            info_button_text = 2131231024;
            info_fb_share_button = 2131231025;
            info_icon = 2131231026;
            info_text = 2131231027;
            info_titre = 2131231028;
            lvl_bonus_choix_num = 2131231041;
            lvl_bonus_temps_num = 2131231044;
            lvl_meilleur_score_texte = 2131231057;
            lvl_play = 2131231058;
            lvl_prev = 2131231059;
            lvl_progress_bar = 2131231060;
            lvl_score_num = 2131231061;
            lvl_titre = 2131231063;
            param_bg = 2131231081;
            param_box = 2131231082;
            param_button = 2131231083;
            param_button_tuto = 2131231085;
            param_checkbox = 2131231087;
            param_prev = 2131231088;
            select_avancee = 2131231127;
            select_next = 2131231155;
            select_next_double = 2131231156;
            select_prev = 2131231157;
            select_prev_double = 2131231158;
            shop_bg = 2131231159;
            shop_box = 2131231160;
            shop_button_close = 2131231162;
            shop_flag_blue = 2131231163;
            shop_flag_pack = 2131231164;
            shop_flag_red = 2131231165;
            // For offers 1 to 4, only _btn, _btn_txt, nb_img and nb_txt are assigned here, four
            // per offer, each offer's four values lying inside its own seven-value block.
            shop_offre_1_btn = 2131231171;
            shop_offre_1_btn_txt = 2131231172;
            shop_offre_1b_img = 2131231175;
            shop_offre_1b_txt = 2131231176;
            shop_offre_2_btn = 2131231178;
            shop_offre_2_btn_txt = 2131231179;
            shop_offre_2b_img = 2131231182;
            shop_offre_2b_txt = 2131231183;
            shop_offre_3_btn = 2131231185;
            shop_offre_3_btn_txt = 2131231186;
            shop_offre_3b_img = 2131231189;
            shop_offre_3b_txt = 2131231190;
            shop_offre_4_btn = 2131231192;
            shop_offre_4_btn_txt = 2131231193;
            shop_offre_4b_img = 2131231196;
            shop_offre_4b_txt = 2131231197;
            // From here every field of offers 5 and 6 is assigned, including the bases
            // shop_offre_5 and shop_offre_6, which are the only shop_offre_ bases not initialised
            // inline.
            shop_offre_5 = 2131231198;
            shop_offre_5_btn = 2131231199;
            shop_offre_5_btn_txt = 2131231200;
            shop_offre_5_img = 2131231201;
            shop_offre_5_txt = 2131231202;
            shop_offre_6 = 2131231203;
            shop_offre_6_btn = 2131231204;
            shop_offre_6_btn_txt = 2131231205;
            shop_offre_6_img = 2131231206;
            shop_offre_6_txt = 2131231207;
            shop_offre_6_txt_inf = 2131231208;
            texte_gemmes = 2131231234;
            texte_lvl = 2131231235;
            texte_score = 2131231236;
            texte_vie = 2131231237;
            // These two are the last assignments, and with them every blank final declared above
            // has its value; any new blank final also needs its own assignment in this block.
            tuto_button = 2131231246;
            tuto_button_close = 2131231247;
        }

    }

}
