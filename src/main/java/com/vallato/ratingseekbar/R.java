package com.vallato.ratingseekbar;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int rsb_active_color = 2130969128;
        public static final int rsb_active_text_color = 2130969129;
        public static final int rsb_inactive_color = 2130969130;
        public static final int rsb_inactive_text_color = 2130969131;
        public static final int rsb_max = 2130969132;
        public static final int rsb_text_size = 2130969133;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int rsb_default_height = 2131165409;
        public static final int rsb_default_label_text_size = 2131165410;

        private dimen() {
        }
    }

    public static final class string {
        public static final int rsb_app_name = 2131689626;

        private string() {
        }
    }

    public static final class styleable {
        public static final int rsb_RatingSeekBar_rsb_active_color = 0;
        public static final int rsb_RatingSeekBar_rsb_active_text_color = 1;
        public static final int rsb_RatingSeekBar_rsb_inactive_color = 2;
        public static final int rsb_RatingSeekBar_rsb_inactive_text_color = 3;
        public static final int rsb_RatingSeekBar_rsb_max = 4;
        public static final int rsb_RatingSeekBar_rsb_text_size = 5;
        public static final int[] rsb_RatingSeekBar = {2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133};

        private styleable() {
        }
    }
}
