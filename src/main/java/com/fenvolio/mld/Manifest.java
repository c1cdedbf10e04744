package com.fenvolio.mld;

public final class Manifest {
    /**
     * Permission names carry the com.fenvolio.mld prefix to stay package-unique.
     */
    public static final class permission {
        /**
        * Permission to receive JPush msgs
        */
        public static final java.lang.String JPUSH_MESSAGE="com.fenvolio.mld.permission.JPUSH_MESSAGE";
    }
}
