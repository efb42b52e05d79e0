/*
 * Logging entry points that do nothing: every method ignores its arguments, and callers still pay
 * for building the message string.
 */
package com.android.jushicloud.log;

// 日志输出已关闭，各方法均不做任何事
public class Logger{

    public static void debug(String thread, String message ){
    }

    public static void info( String thread, String message ){
    }

    public static void error( String thread, String message ){
    }

}
