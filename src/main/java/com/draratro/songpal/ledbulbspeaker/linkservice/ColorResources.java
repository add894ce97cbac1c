/*
 * Exposes color resource ids as public int constants. Every entry except notification_color is a
 * fixed literal; notification_color is read from the app's generated R.color class.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import com.draratro.songpal.ledbulbspeaker.R;

/**
 * Class to hold color resources.
 */
public final class ColorResources {
    /**
     * Each of these is a compile-time constant. Java copies its value into every class that reads
     * it, so changing a literal here affects callers only after they are recompiled.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131558493;
    public static final int abc_background_cache_hint_selector_material_light = 2131558494;
    public static final int abc_color_highlight_material = 2131558495;
    public static final int abc_input_method_navigation_guard = 2131558401;
    public static final int abc_primary_text_disable_only_material_dark = 2131558496;
    public static final int abc_primary_text_disable_only_material_light = 2131558497;
    public static final int abc_primary_text_material_dark = 2131558498;
    public static final int abc_primary_text_material_light = 2131558499;
    public static final int abc_search_url_text = 2131558500;
    public static final int abc_search_url_text_normal = 2131558402;
    public static final int abc_search_url_text_pressed = 2131558403;
    public static final int abc_search_url_text_selected = 2131558404;
    public static final int abc_secondary_text_material_dark = 2131558501;
    public static final int abc_secondary_text_material_light = 2131558502;
    /**
     * The literals are never checked against R. Each one is only an int and resolves to a color
     * only if the resource table it is used with has an entry with that id.
     */
    public static final int accent_material_dark = 2131558405;
    public static final int accent_material_light = 2131558406;
    public static final int background_floating_material_dark = 2131558409;
    public static final int background_floating_material_light = 2131558410;
    public static final int background_material_dark = 2131558411;
    public static final int background_material_light = 2131558412;
    public static final int bright_foreground_disabled_material_dark = 2131558413;
    public static final int bright_foreground_disabled_material_light = 2131558414;
    public static final int bright_foreground_inverse_material_dark = 2131558415;
    public static final int bright_foreground_inverse_material_light = 2131558416;
    public static final int bright_foreground_material_dark = 2131558417;
    public static final int bright_foreground_material_light = 2131558418;
    public static final int button_material_dark = 2131558426;
    public static final int button_material_light = 2131558427;
    public static final int design_fab_shadow_end_color = 2131558432;
    public static final int design_fab_shadow_mid_color = 2131558433;
    public static final int design_fab_shadow_start_color = 2131558434;
    public static final int design_fab_stroke_end_inner_color = 2131558435;
    public static final int design_fab_stroke_end_outer_color = 2131558436;
    public static final int design_fab_stroke_top_inner_color = 2131558437;
    public static final int design_fab_stroke_top_outer_color = 2131558438;
    public static final int design_snackbar_background_color = 2131558439;
    public static final int design_textinput_error_color = 2131558440;
    public static final int dim_foreground_disabled_material_dark = 2131558441;
    public static final int dim_foreground_disabled_material_light = 2131558442;
    public static final int dim_foreground_material_dark = 2131558443;
    public static final int dim_foreground_material_light = 2131558444;
    public static final int foreground_material_dark = 2131558446;
    public static final int foreground_material_light = 2131558447;
    public static final int highlighted_text_material_dark = 2131558449;
    public static final int highlighted_text_material_light = 2131558450;
    public static final int hint_foreground_material_dark = 2131558451;
    public static final int hint_foreground_material_light = 2131558452;
    public static final int material_blue_grey_800 = 2131558457;
    public static final int material_blue_grey_900 = 2131558458;
    public static final int material_blue_grey_950 = 2131558459;
    public static final int material_deep_teal_200 = 2131558460;
    public static final int material_deep_teal_500 = 2131558461;
    public static final int material_grey_100 = 2131558462;
    public static final int material_grey_300 = 2131558463;
    public static final int material_grey_50 = 2131558464;
    public static final int material_grey_600 = 2131558465;
    public static final int material_grey_800 = 2131558466;
    public static final int material_grey_850 = 2131558467;
    public static final int material_grey_900 = 2131558468;
    /**
     * Only this entry follows the id the resource build assigns to notification_color in this app.
     */
    public static final int notification_color = R.color.notification_color;
    public static final int primary_dark_material_dark = 2131558470;
    public static final int primary_dark_material_light = 2131558471;
    public static final int primary_material_dark = 2131558472;
    public static final int primary_material_light = 2131558473;
    public static final int primary_text_default_material_dark = 2131558474;
    public static final int primary_text_default_material_light = 2131558475;
    public static final int primary_text_disabled_material_dark = 2131558476;
    public static final int primary_text_disabled_material_light = 2131558477;
    public static final int ripple_material_dark = 2131558478;
    public static final int ripple_material_light = 2131558479;
    public static final int secondary_text_default_material_dark = 2131558480;
    public static final int secondary_text_default_material_light = 2131558481;
    public static final int secondary_text_disabled_material_dark = 2131558482;
    public static final int secondary_text_disabled_material_light = 2131558483;
    public static final int switch_thumb_disabled_material_dark = 2131558484;
    public static final int switch_thumb_disabled_material_light = 2131558485;
    public static final int switch_thumb_material_dark = 2131558503;
    public static final int switch_thumb_material_light = 2131558504;
    public static final int switch_thumb_normal_material_dark = 2131558486;
    public static final int switch_thumb_normal_material_light = 2131558487;
}
