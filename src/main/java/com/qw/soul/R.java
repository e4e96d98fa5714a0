package com.qw.soul;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int permission_calender  = 2131689907;
        public static final int permission_call      = 2131689908;
        public static final int permission_camera    = 2131689909;
        public static final int permission_contact   = 2131689910;
        public static final int permission_jump_failed = 2131689911;
        public static final int permission_location  = 2131689912;
        public static final int permission_microphone = 2131689913;
        public static final int permission_phone_status = 2131689914;
        public static final int permission_sensor    = 2131689915;
        public static final int permission_sms       = 2131689916;
        public static final int permission_storage   = 2131689917;
        public static final int permission_undefined = 2131689918;
    }
}
