/*
 * Draws TriangleShapeView into a 300 by 200 bitmap with native graphics and checks pixels inside
 * and outside the expected top-left triangle.
 */
package com.torvavik.internetspeedmeter;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.torvavik.internetspeedmeter.moreapps.TriangleShapeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TriangleShapeViewTest {

    @Test
    public void drawsAnOrangeTriangleWithLegsAThirdOfTheWidthInTheTopLeftCorner() {
        TriangleShapeView view = new TriangleShapeView(RuntimeEnvironment.getApplication());
        // Laid out at 300 pixels wide, so by the test's name each leg is 100 pixels and the long
        // side runs from (100, 0) to (0, 100).
        view.layout(0, 0, 300, 200);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);

        view.draw(new Canvas(bitmap));

        // Points near the corner and along both legs, where x + y is below 100, hold the fill
        // colour.
        assertEquals(0xFFFFBF42, bitmap.getPixel(5, 5));
        assertEquals(0xFFFFBF42, bitmap.getPixel(90, 5));
        assertEquals(0xFFFFBF42, bitmap.getPixel(5, 90));
        // (55, 55) has x + y = 110, past the long side; (105, 2) and (2, 105) lie beyond the legs;
        // all must stay transparent.
        assertEquals(0, bitmap.getPixel(55, 55));
        assertEquals(0, bitmap.getPixel(105, 2));
        assertEquals(0, bitmap.getPixel(2, 105));
    }
}
