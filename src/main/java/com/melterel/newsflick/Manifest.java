/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package com.melterel.newsflick;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.melterel.newsflick.permission.C2D_MESSAGE";
    }
}
