/*
 * Looks up a colour and a drawable resource of the app by name and applies them to views through
 * the SkinEngine singleton. The test then checks the resulting text, hint and background colours
 * and the type of drawable set on an ImageView.
 */
package com.velmefen.seeyou.util.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The skin calls put the app's own colour and drawable resources on views. */
@RunWith(RobolectricTestRunner.class)
public class SkinEngineTest {

    @Test
    public void appliesColoursAndDrawablesFromTheAppResources() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The ids are resolved at run time; getIdentifier returns 0 for a missing name, and the
        // asserts below would then fail.
        int color = ctx.getResources().getIdentifier("dynamic_image_bg", "color", ctx.getPackageName());
        int drawable = ctx.getResources().getIdentifier("apk_mine_photo", "drawable", ctx.getPackageName());
        SkinEngine skin = SkinEngine.getInstance();

        TextView tv = new TextView(ctx);
        skin.setViewTextColor(ctx, tv, color);
        skin.setViewTextColorHint(ctx, tv, color);
        // 0xFFF0F0F0 is the value the colour resource resolves to, and it is expected as both the
        // text colour and the hint colour.
        assertEquals(0xFFF0F0F0, tv.getCurrentTextColor());
        assertEquals(0xFFF0F0F0, tv.getCurrentHintTextColor());
        assertEquals(0xFFF0F0F0, skin.getResouceColor(ctx, color));

        // a colour resource as background becomes a plain colour
        skin.setViewBackground(ctx, tv, color);
        assertEquals(0xFFF0F0F0, ((ColorDrawable) tv.getBackground()).getColor());

        ImageView iv = new ImageView(ctx);
        skin.setViewImageDrawable(ctx, iv, drawable);
        skin.setViewBackgroundNoSkin(ctx, iv, drawable);
        // The drawable resource inflates as a GradientDrawable, both as the image and as the
        // background.
        assertTrue(iv.getDrawable() instanceof GradientDrawable);
        assertTrue(iv.getBackground() instanceof GradientDrawable);
    }
}
