/*
 * Custom view that draws a filled right triangle in its top-left corner in one fixed colour,
 * leaving the rest to the view's background. The three constructors cover creation from code and
 * inflation from XML.
 */
package com.torvavik.internetspeedmeter.moreapps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleShapeView extends View {
 public TriangleShapeView(Context context) {
  super(context);
 }

 public TriangleShapeView(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);
 }

 public TriangleShapeView(Context context, AttributeSet attrs) {
  super(context, attrs);
 }

 @Override
 protected void onDraw(Canvas canvas) {
  super.onDraw(canvas);

  // A third of the view's width; a 300 px wide view gives 100 px legs.
  int legLength = getWidth() / 3;

  // Triangle in the top-left corner
  Path path = new Path();
  // The path starts on the left edge at legLength, goes to the top edge at legLength, then to the
  // corner, and close joins it back. For legLength 100 the points are (0,100), (100,0) and (0,0).
  path.moveTo(0, legLength);
  path.lineTo(legLength, 0);
  path.lineTo(0, 0);
  path.close();

  // A new Paint keeps its default fill style, so the path is drawn filled.
  Paint paint = new Paint();
  paint.setColor(Color.parseColor("#FFBF42"));
  canvas.drawPath(path, paint);


 }
}
