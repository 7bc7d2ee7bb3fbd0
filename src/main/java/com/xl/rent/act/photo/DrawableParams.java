/*
 * Holds a mutable memory cache size of 5 * 1024 * 1024 = 5242880.
 */
package com.xl.rent.act.photo;

public class DrawableParams {
    public static int mMemoryCacheSize = 5 * 1024 * 1024;
     //5M
}
