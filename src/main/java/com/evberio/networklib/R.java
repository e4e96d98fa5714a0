package com.evberio.networklib;

public final class R {
    private R(){

    }

    public static final class string{
        public  static final  int app_name = 2131689543;
        public  static final  int request_failure = 2131689989;
        public static final int time_out_message=2131690101;
        public static final int not_network_message = 2131689877;
        public static final int server_error_message=2131690009;
        private string(){
        }
    }
}
