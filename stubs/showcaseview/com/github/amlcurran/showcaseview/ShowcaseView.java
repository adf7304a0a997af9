/*
 * Stand-in for the ShowcaseView library (com.github.amlcurran.showcaseview): only what
 * help/Help.java and help/MyShowCase.java use. A View added over the whole window: the screen
 * dimmed, the target in a bright circle, title, text, a button, an optional hand and close button.
 */
package com.github.amlcurran.showcaseview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.targets.Target;

public class ShowcaseView extends FrameLayout {
	private static final float RADIUS_DP = 94;
	private final float dp;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final LinearLayout tekst;
	private final TextView title, text;
	private final Button button, closeButton;
	private Target target = Target.NONE;
	private float scale = 1f;
	private int handAlpha = 255;
	private OnShowcaseEventListener listener;

	private ShowcaseView(Activity activity) {
		super(activity);
		dp = getResources().getDisplayMetrics().density;
		int pad = (int) (16 * dp);
		tekst = new LinearLayout(activity);
		tekst.setOrientation(LinearLayout.VERTICAL);
		tekst.setPadding(pad, pad, pad, pad);
		title = new TextView(activity);
		title.setTextColor(Color.WHITE);
		title.setTextSize(22);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		text = new TextView(activity);
		text.setTextColor(0xFFDDDDDD);
		text.setTextSize(16);
		tekst.addView(title);
		tekst.addView(text);
		addView(tekst, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		button = dugme(activity.getString(android.R.string.ok), Gravity.BOTTOM | Gravity.RIGHT, pad);
		// Dugme za zatvaranje nosi tag: po njemu MyShowCase.onClick razlikuje "ne prikazuj vise".
		closeButton = dugme("X", Gravity.BOTTOM | Gravity.LEFT, pad);
		closeButton.setTag("showcase_close");
	}

	private Button dugme(String natpis, int gravity, int margin) {
		Button b = new Button(getContext());
		b.setText(natpis);
		b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hide();
			}
		});
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
		lp.setMargins(margin, margin, margin, margin);
		addView(b, lp);
		return b;
	}

	/** Sredina cilja u koordinatama ovog prikaza, null kad cilja nema. */
	private Point tacka() {
		Point p = target.getPoint();
		if (p == null) {
			return null;
		}
		int[] xy = new int[2];
		getLocationInWindow(xy);
		return new Point(p.x - xy[0], p.y - xy[1]);
	}

	// Tekst ide ispod kruga kad je cilj u gornjoj polovini, iznad njega kad je u donjoj, u sredinu bez cilja.
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		Point p = tacka();
		float radius = RADIUS_DP * dp * scale;
		int h = tekst.getMeasuredHeight();
		int top;
		if (p == null) {
			top = (getHeight() - h) / 2;
		} else if (p.y < getHeight() / 2) {
			top = (int) (p.y + radius);
		} else {
			top = Math.max(0, (int) (p.y - radius) - h);
		}
		tekst.layout(0, top, tekst.getMeasuredWidth(), top + h);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		Point p = tacka();
		float radius = RADIUS_DP * dp * scale;
		Path senka = new Path();
		senka.setFillType(Path.FillType.EVEN_ODD);
		senka.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		if (p != null) {
			senka.addCircle(p.x, p.y, radius, Path.Direction.CW);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xD2000000);
		canvas.drawPath(senka, paint);
		if (p != null) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4 * dp);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(p.x, p.y, radius, paint);
			if (handAlpha > 0) {
				ruka(canvas, p.x, p.y);
			}
		}
		super.dispatchDraw(canvas);
	}

	/** Saka ciji vrh prsta dodiruje (x, y). */
	private void ruka(Canvas canvas, float x, float y) {
		float f = 14 * dp;
		Path ruka = new Path();
		ruka.addRoundRect(new RectF(x - f / 2, y, x + f / 2, y + 3 * f), f / 2, f / 2, Path.Direction.CW);
		ruka.addRoundRect(new RectF(x - f, y + 1.8f * f, x + 1.8f * f, y + 4.5f * f), f / 2, f / 2, Path.Direction.CW);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setAlpha(handAlpha);
		canvas.drawPath(ruka, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * dp);
		paint.setColor(Color.DKGRAY);
		paint.setAlpha(handAlpha);
		canvas.drawPath(ruka, paint);
	}

	// Dodir u krugu prolazi do oznacenog view-a (korak bez dugmeta se tako prelazi), ostali ne prolaze.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Point p = tacka();
		return p == null || Math.hypot(event.getX() - p.x, event.getY() - p.y) > RADIUS_DP * dp * scale;
	}

	/** animate: prava biblioteka pomera krug animacijom; ovde se samo premesta. */
	public void setShowcase(Target target, boolean animate) {
		this.target = target;
		requestLayout();
		invalidate();
	}

	public void setContentTitle(CharSequence naslov) {
		title.setText(naslov);
	}

	public void setContentText(CharSequence opis) {
		text.setText(opis);
	}

	public void setButtonText(CharSequence natpis) {
		button.setText(natpis);
	}

	/** alpha 0 sakriva saku, 255 je pokazuje. */
	public void hideHand(int alpha) {
		handAlpha = alpha;
		invalidate();
	}

	public void showButton() {
		button.setVisibility(VISIBLE);
	}

	public void hideButton() {
		button.setVisibility(GONE);
	}

	public void hideCloseButton() {
		closeButton.setVisibility(GONE);
	}

	public void showCloseButton(CharSequence natpis) {
		closeButton.setText(natpis);
		closeButton.setVisibility(VISIBLE);
	}

	/**
	 * The library fades the view out first and reports onShowcaseViewDidHide when the fade ends;
	 * here both calls come at once.
	 */
	public void hide() {
		if (getParent() == null) {
			return;
		}
		if (listener != null) {
			listener.onShowcaseViewHide(this);
		}
		((ViewGroup) getParent()).removeView(this);
		if (listener != null) {
			listener.onShowcaseViewDidHide(this);
		}
	}

	public static class Builder {
		private final Activity activity;
		private final ShowcaseView showcaseView;

		public Builder(Activity activity) {
			this(activity, false);
		}

		/** useNewStyle: prava biblioteka ima dva izgleda; ovde je jedan, pa se zanemaruje. */
		public Builder(Activity activity, boolean useNewStyle) {
			this.activity = activity;
			showcaseView = new ShowcaseView(activity);
		}

		public Builder setTarget(Target target) {
			showcaseView.target = target;
			return this;
		}

		public Builder setContentTitle(CharSequence naslov) {
			showcaseView.setContentTitle(naslov);
			return this;
		}

		public Builder setContentText(CharSequence opis) {
			showcaseView.setContentText(opis);
			return this;
		}

		/** Mnozi poluprecnik kruga (94 dp). */
		public Builder setScaleMultiplier(float scale) {
			showcaseView.scale = scale;
			return this;
		}

		/** Zamenjuje zatvaranje na oba dugmeta (dugme i dugme za zatvaranje). */
		public Builder setOnClickListener(OnClickListener onClickListener) {
			showcaseView.button.setOnClickListener(onClickListener);
			showcaseView.closeButton.setOnClickListener(onClickListener);
			return this;
		}

		public Builder setShowcaseEventListener(OnShowcaseEventListener listener) {
			showcaseView.listener = listener;
			return this;
		}

		/** Dodaje prikaz preko celog prozora aktivnosti i javlja onShowcaseViewShow. */
		public ShowcaseView build() {
			((ViewGroup) activity.getWindow().getDecorView()).addView(showcaseView,
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			if (showcaseView.listener != null) {
				showcaseView.listener.onShowcaseViewShow(showcaseView);
			}
			return showcaseView;
		}
	}
}
