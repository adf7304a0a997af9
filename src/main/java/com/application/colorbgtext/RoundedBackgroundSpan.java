package com.application.colorbgtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text on a yellow rounded background, to mark a changed value. A span that ends
 * with a line break (the stake line) measures and draws only the text before it.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

	private static final int BACKGROUND_COLOR = Color.rgb(255, 235, 120);
	private static final int TEXT_COLOR = Color.BLACK;

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		// Measuring and drawing trim line breaks the same way, so the background is as wide as the
		// drawn text.
		end = textEnd(text, start, end);
		// fm is left unchanged, so the line height comes from the surrounding text.
		return Math.round(paint.measureText(text, start, end) + 2 * padding(paint));
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		end = textEnd(text, start, end);
		float padding = padding(paint);
		RectF rect = new RectF(x, top, x + paint.measureText(text, start, end) + 2 * padding, bottom);
		// The paint is shared with the rest of the line, so its colour is restored at the end.
		int color = paint.getColor();
		paint.setColor(BACKGROUND_COLOR);
		canvas.drawRoundRect(rect, padding, padding, paint);
		paint.setColor(TEXT_COLOR);
		canvas.drawText(text, start, end, x + padding, y, paint);
		paint.setColor(color);
	}

	private static float padding(Paint paint) {
		// For example, a text size of 40 px gives 10 px of padding on each side and a 10 px corner
		// radius.
		return paint.getTextSize() / 4;
	}

	private static int textEnd(CharSequence text, int start, int end) {
		// A trailing "\r\n" is removed in full. A span of only line breaks ends at start and is
		// drawn as padding alone.
		while (end > start && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\r'))
			end--;
		return end;
	}
}
