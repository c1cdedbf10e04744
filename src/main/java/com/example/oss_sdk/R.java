package com.example.oss_sdk;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131492867;

        private string() {}
    }
}
