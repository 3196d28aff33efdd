/*
 * Reads and writes show/hide flags for the small and large market ads and the news ad, all in one
 * SharedPreferences file. The getters return false for any key never written. The setters commit
 * at once, and marking an ad updated also clears its closed flag in the same edit.
 */
package com.icbc.invest.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil
{
    /*行情小广告的更新flag*/
    public static final String FLAG_AD_SMALL_UPDATED = "flag_ad_small_updated";
    /*行情小广告的关闭flag*/
    public static final String FLAG_AD_SMALL_CLOSED = "flag_ad_small_closed";
    /*行情大广告的更新flag*/
    public static final String FLAG_AD_LARGE_UPDATED = "flag_ad_large_updated";
    /*行情大广告的关闭flag*/
    public static final String FLAG_AD_LARGE_CLOSED = "flag_ad_large_closed";
    /*快讯广告的更新flag*/
    public static final String FLAG_AD_NEWS_UPDATED = "flag_ad_news_updated";
    /*快讯广告的关闭flag*/
    public static final String FLAG_AD_NEWS_CLOSED = "flag_ad_news_closed";
    
    public static final String PREF_FILE_AD = "pref_file_ad";
    
    /**
     * Every method opens the file in this private mode.
     */
    private static int sMode = Context.MODE_PRIVATE;
    
    /**
     * mainDisplayLarge selects the large-ad key over the small-ad key; an unset key reads as
     * false.
     */
    public static boolean getMainAdClosedState(boolean mainDisplayLarge, Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_AD, sMode);
        String key = mainDisplayLarge ? FLAG_AD_LARGE_CLOSED : FLAG_AD_SMALL_CLOSED;
        
        return preferences.getBoolean(key, false);
    }
    
    public static boolean getMainAdUpdatedState(boolean mainDisplayLarge, Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_AD, sMode);
        String key = mainDisplayLarge ? FLAG_AD_LARGE_UPDATED : FLAG_AD_SMALL_UPDATED;
        
        return preferences.getBoolean(key, false);
    }
    
    public static boolean getNewsAdClosedState(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_AD, sMode);
        
        return preferences.getBoolean(FLAG_AD_NEWS_CLOSED, false);
    }
    
    public static boolean getNewsAdUpdateState(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_AD, sMode);
        
        return preferences.getBoolean(FLAG_AD_NEWS_UPDATED, false);
    }
    
    /**
     * commit writes synchronously, so the new value is on disk when this returns.
     */
    public static void setMainAdClosedState(boolean mainDisplayLarge, boolean isClosed, Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_AD, sMode);
        String key = mainDisplayLarge ? FLAG_AD_LARGE_CLOSED : FLAG_AD_SMALL_CLOSED;
        
        preferences.edit().putBoolean(key, isClosed).commit();
    }
    
    /**
     * Setting updated to true also resets the matching closed flag, so a new ad shows again.
     * Example: with the large ad closed, setMainAdUpdatedState(true, true, ctx) stores updated
     * true and closed false. Passing false leaves the closed flag as it was.
     */
    public static void setMainAdUpdatedState(boolean mainDisplayLarge, boolean isUpdate, Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_AD, sMode);
        String key = mainDisplayLarge ? FLAG_AD_LARGE_UPDATED : FLAG_AD_SMALL_UPDATED;
        SharedPreferences.Editor editor = preferences.edit();
        
        editor.putBoolean(key, isUpdate);
        // 如果广告有更新，重置广告的关闭标记
        if(isUpdate){
            // key is reused to point at the closed flag of the same ad size.
            key = mainDisplayLarge ? FLAG_AD_LARGE_CLOSED : FLAG_AD_SMALL_CLOSED;
            editor.putBoolean(key, false);
        }
        editor.commit();
    }
    
    public static void setNewsAdClosedState(boolean isClosed, Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_AD, sMode);
        
        preferences.edit().putBoolean(FLAG_AD_NEWS_CLOSED, isClosed).commit();
    }
    
    /**
     * News-ad counterpart of setMainAdUpdatedState: an update clears FLAG_AD_NEWS_CLOSED in the
     * same commit.
     */
    public static void setNewsAdUpdatedState(boolean isUpdate, Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_AD, sMode);
        SharedPreferences.Editor editor = preferences.edit();
        
        editor.putBoolean(FLAG_AD_NEWS_UPDATED, isUpdate);
        // 如果广告有更新，重置广告的关闭标记
        if(isUpdate){
            editor.putBoolean(FLAG_AD_NEWS_CLOSED, false);
        }

        editor.commit();
    }
}
