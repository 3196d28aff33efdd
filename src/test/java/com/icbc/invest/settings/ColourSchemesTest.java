package com.icbc.invest.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.icbc.invest.TestServers;
import com.icbc.invest.util.colorSchemer.ICBCColorSchemer;
import com.icbc.invest.util.colorSchemer.ICBCKLineSchemer;
import com.icbc.invest.util.colorSchemer.ICBCListSchemer;
import com.icbc.invest.util.colorSchemer.ICBCNavigationSchemer;
import com.icbc.invest.util.colorSchemer.ICBCTabSchemer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The colour schemers' day/night branches: IS_WHITE_STYLE missing or true reads the day colours,
 * false the night ones; ReadConfig follows a change; backgrounds are light by day, dark by night.
 */
@RunWith(RobolectricTestRunner.class)
public class ColourSchemesTest {

    /** The schemers that read the setting (the choice, input, menu, real-time and tip ones keep the day scheme). */
    private static final Class<?>[] SCHEMERS = {ICBCColorSchemer.class, ICBCKLineSchemer.class,
        ICBCListSchemer.class, ICBCNavigationSchemer.class, ICBCTabSchemer.class};

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("SYSTEM_SETTINGS", 0);

    @Before
    public void setUp() throws Exception {
        TestServers.configure(app);
    }

    @After
    public void tearDown() {
        settings.edit().clear().commit();
    }

    private static Map<String, Integer> colours(Object schemer) throws Exception {
        Map<String, Integer> colours = new LinkedHashMap<String, Integer>();
        for (Field f : schemer.getClass().getDeclaredFields()) {
            if (f.getType() == int.class && !Modifier.isStatic(f.getModifiers()) && !f.getName().equals("iColorSchemer")) {
                f.setAccessible(true);
                colours.put(f.getName(), f.getInt(schemer));
            }
        }
        return colours;
    }

    private static double luminance(int colour) {
        return 0.299 * Color.red(colour) + 0.587 * Color.green(colour) + 0.114 * Color.blue(colour);
    }

    @Test
    public void schemersFollowTheDayNightSetting() throws Exception {
        for (Class<?> type : SCHEMERS) {
            settings.edit().clear().commit();
            Object schemer = type.getConstructor(Context.class).newInstance(app);
            Map<String, Integer> day = colours(schemer);
            settings.edit().putBoolean("IS_WHITE_STYLE", false).commit();
            type.getMethod("ReadConfig", Context.class).invoke(schemer, app);
            Map<String, Integer> night = colours(schemer);
            assertEquals(type.getSimpleName(), night, colours(type.getConstructor(Context.class).newInstance(app)));
            settings.edit().putBoolean("IS_WHITE_STYLE", true).commit();
            assertEquals(type.getSimpleName(), day, colours(type.getConstructor(Context.class).newInstance(app)));

            boolean differs = false;
            for (String name : day.keySet()) {
                differs |= !day.get(name).equals(night.get(name));
                if (name.endsWith("BackColor") || name.equals("backColor")) {
                    assertTrue(type.getSimpleName() + "." + name + " day " + Integer.toHexString(day.get(name))
                            + " night " + Integer.toHexString(night.get(name)),
                            luminance(day.get(name)) > luminance(night.get(name)));
                }
            }
            assertTrue(type.getSimpleName(), differs);
        }
    }
}
