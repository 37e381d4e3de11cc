/*
 * Uses Robolectric to check the app's generated R table against the resources that are actually
 * packaged. It reflects over each nested R class and reads every static int id. The first test
 * checks that each id maps back to its own name. The second test loads each resource the way the
 * app would and checks that the result is usable. It also checks that the manifest's theme, label
 * and icon point at these ids.
 */
package com.eldero.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * Each test gets a new instance, so both fields are set up again from the Robolectric
     * application for every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyIdInRNamesItsOwnResource() throws Exception {
        // Each field is a static int, so getInt(null) reads it without an instance.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // The resource name has the form package:type/entry, so an id that resolves to
                // another entry or type fails here.
                assertEquals("com.eldero.www:" + type.getSimpleName() + "/" + field.getName(),
                        res.getResourceName(field.getInt(null)));
            }
        }
    }

    @Test
    public void everyResourceLoadsAsTheAppUsesIt() throws Exception {
        for (Field f : R.string.class.getFields()) {
            assertTrue(f.getName(), !context.getString(f.getInt(null)).isEmpty());
        }
        for (Field f : R.array.class.getFields()) {
            String[] items = res.getStringArray(f.getInt(null));
            assertTrue(f.getName(), items.length > 0);
            for (String item : items) {
                // An item that begins with "@" is a reference that stayed as literal text instead
                // of being resolved.
                assertTrue(f.getName(), !item.isEmpty() && !item.startsWith("@"));
            }
        }
        for (Field f : R.color.class.getFields()) {
            int color = context.getColor(f.getInt(null));
            // The unsigned shift leaves only the alpha byte, so 0x00FFFFFF gives 0 and 0xFF000000
            // gives 255. Only the color named transparent may have zero alpha.
            assertEquals(f.getName(), f.getName().equals("transparent"), color >>> 24 == 0);
        }
        for (Field f : R.dimen.class.getFields()) {
            assertTrue(f.getName(), res.getDimensionPixelSize(f.getInt(null)) > 0);
        }
        for (Field f : R.drawable.class.getFields()) {
            assertNotNull(f.getName(), context.getDrawable(f.getInt(null)));
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Field f : R.layout.class.getFields()) {
            // With a null parent the layout is only built and is not attached to anything.
            assertNotNull(f.getName(), inflater.inflate(f.getInt(null), null));
        }
        for (Field f : R.anim.class.getFields()) {
            assertTrue(f.getName(), AnimationUtils.loadAnimation(context, f.getInt(null)).getDuration() > 0);
        }
        for (Field f : R.raw.class.getFields()) {
            try (InputStream in = res.openRawResource(f.getInt(null))) {
                // Each raw file must begin with the ASCII bytes RIFF.
                assertEquals(f.getName(), "RIFF", new String(in.readNBytes(4), "US-ASCII"));
            }
        }
        ApplicationInfo app = context.getApplicationInfo();
        assertEquals(R.style.AppTheme, app.theme);
        assertEquals(R.string.app_name, app.labelRes);
        assertEquals(R.drawable.icon, app.icon);
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, the theme must supply windowBackground, either directly or
        // through a parent theme.
        assertTrue(new ContextThemeWrapper(context, R.style.AppTheme).getTheme()
                .resolveAttribute(android.R.attr.windowBackground, value, true));
    }
}
