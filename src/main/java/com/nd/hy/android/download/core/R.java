package com.nd.hy.android.download.core;

public final class R {
    /**
     *  String definitions.
     */
    public static final class string {

        public static final int app_name = 2131231023;

        public static final int dl_exception_file_incomplete = 2131233677;

        public static final int dl_exception_file_size_error = 2131233678;

        public static final int dl_exception_network_error = 2131233679;

        public static final int dl_exception_network_state_error = 2131233680;

        public static final int dl_exception_repository_error = 2131233681;

        public static final int dl_exception_resource_cannot_reach = 2131233682;

        public static final int dl_exception_server_error = 2131233683;

        public static final int dl_exception_storage_not_enough = 2131233684;

        public static final int dl_exception_unknown_error = 2131233685;
    }
}
