package com.vk.id.captcha;

public final class R {
    private R() {}

    public static final class anim {
        public static int fade_in = 0x7f010018;
        public static int fade_out = 0x7f010019;

        private anim() {}
    }

    public static final class color {
        public static int vk_background_accent = 0x7f050064;
        public static int vk_background_modal = 0x7f050065;
        public static int vk_background_tint = 0x7f050066;
        public static int vk_text_contrast = 0x7f050067;
        public static int vk_text_primary = 0x7f050068;
        public static int vk_text_subhead = 0x7f050069;

        private color() {}
    }

    public static final class drawable {
        public static int antenna = 0x7f070050;
        public static int logo_vkid = 0x7f070065;
        public static int vk_button_bg = 0x7f070078;
        public static int vk_captcha_dialog_bg = 0x7f070079;
        public static int vk_captcha_dialog_bg_inset = 0x7f07007a;
        public static int vk_captcha_progress_bar = 0x7f07007b;

        private drawable() {}
    }

    public static final class id {
        public static int antenna = 0x7f080040;
        public static int error_description = 0x7f080061;
        public static int error_title = 0x7f080062;
        public static int progress_bar = 0x7f080094;
        public static int retry_btn = 0x7f08009a;
        public static int vkid_logo = 0x7f0800e9;
        public static int webview = 0x7f0800ea;

        private id() {}
    }

    public static final class layout {
        public static int vk_captcha_no_internet_fragment = 0x7f0b0042;
        public static int vkcaptcha_activity = 0x7f0b0043;

        private layout() {}
    }

    public static final class string {
        public static int vk_loading_error = 0x7f0e0082;
        public static int vk_loading_error_description = 0x7f0e0083;
        public static int vk_retry = 0x7f0e0084;

        private string() {}
    }

    public static final class style {
        public static int VKCaptchaTheme = 0x7f0f0147;

        private style() {}
    }
}
