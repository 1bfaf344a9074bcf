/*
 * Declares one custom permission name as a string constant.
 */
package com.meltenex.warmhome.manager;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.meltenex.warmhome.manager.permission.JPUSH_MESSAGE";
    }
}
