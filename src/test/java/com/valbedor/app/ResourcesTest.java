/*
 * Robolectric tests check that the app's generated resource ids, manifest entries and themes agree
 * with what the Android resource system actually loads. One test walks every nested class of R by
 * reflection and loads each id according to its type. The others check the application label, icon
 * and theme, theme attributes resolved through attr, and dev-server values found by name. All
 * tests share the application Context and its Resources.
 */
package com.valbedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  @Test
  public void everyIdOfRResolvesToItsResourceAndLoads() throws Exception {
    for (Class<?> kind : R.class.getDeclaredClasses()) {
      String type = kind.getSimpleName();
      for (Field field : kind.getDeclaredFields()) {
        // R's nested-class fields are static, so getInt(null) reads them without an instance; a
        // non-int field makes getInt throw and fails the test.
        int id = field.getInt(null);
        assertEquals(field.getName(), type, res.getResourceTypeName(id));
        // Entry names may hold dots where field names use underscores, so entry
        // Theme.App.SplashScreen matches field Theme_App_SplashScreen.
        assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
        switch (type) {
          // Color and integer cases assert nothing and pass whenever the lookup does not throw.
          case "color": res.getColor(id, null); break;
          case "string": assertNotNull(res.getString(id)); break;
          case "integer": res.getInteger(id); break;
          case "drawable": case "mipmap": assertNotNull(field.getName(), res.getDrawable(id, null)); break;
          // Reading every byte proves the raw file is readable, and try-with-resources closes the
          // stream.
          case "raw": try (InputStream in = res.openRawResource(id)) { in.readAllBytes(); } break;
          case "style": res.newTheme().applyStyle(id, true); break;
          // A resource type with no case here fails the test.
          default: throw new AssertionError("unknown resource type " + type);
        }
      }
    }
  }

  @Test
  public void appStartsWithItsNameIconAndTheme() {
    ApplicationInfo info = context.getApplicationInfo();
    assertEquals(res.getString(R.string.app_name), context.getPackageManager().getApplicationLabel(info).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void themesGiveTheirOwnColoursAndDrawables() {
    // attr returns resourceId, so these compare resource ids, not resolved colour values.
    assertEquals(R.color.colorPrimary, attr(R.style.AppTheme, android.R.attr.colorPrimary));
    assertEquals(R.color.colorPrimaryDark, attr(R.style.AppTheme, android.R.attr.colorPrimaryDark));
    assertEquals(R.drawable.rn_edit_text_material, attr(R.style.AppTheme, android.R.attr.editTextBackground));
    assertEquals(R.color.splashscreen_background,
        attr(R.style.Theme_App_SplashScreen, android.R.attr.windowSplashScreenBackground));
    assertEquals(R.drawable.splashscreen_logo,
        attr(R.style.Theme_App_SplashScreen, android.R.attr.windowSplashScreenAnimatedIcon));
    assertEquals(R.color.colorPrimary, attr(R.style.Theme_App_SplashScreen, android.R.attr.colorPrimary));
  }

  @Test
  public void devServerSettingsPointAtThisMachine() {
    String pkg = context.getPackageName();
    // getIdentifier returns 0 for a missing name, which makes the outer lookup throw.
    assertEquals("localhost", res.getString(res.getIdentifier("react_native_dev_server_ip", "string", pkg)));
    assertEquals(8081, res.getInteger(res.getIdentifier("react_native_dev_server_port", "integer", pkg)));
  }

  private int attr(int style, int attr) {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(style, true);
    TypedValue value = new TypedValue();
    // The boolean result is ignored, so an unset attribute leaves resourceId at its default of 0
    // and fails the caller's assertEquals.
    theme.resolveAttribute(attr, value, true);
    return value.resourceId;
  }
}
