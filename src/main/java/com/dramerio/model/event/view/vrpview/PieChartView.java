/*
 * Draws a pie chart of Pie slices with a centred title, a percentage inside each wedge and a
 * three-column legend beneath, and opens EventCountCenterActivity when a legend entry is tapped.
 * init sorts the slices by count from largest to smallest, gives each a start and sweep angle from
 * its percent, and appends the count to its type text before asking for a redraw. onDraw sizes the
 * circle from the screen dimensions, paints wedges, labels and legend, and rebuilds the canvaTexts
 * hit boxes that onTouchEvent tests on ACTION_UP, so taps only match after a draw. onMeasure asks
 * calculateHeight, which follows the same legend row spacing.
 */
package com.dramerio.model.event.view.vrpview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.frame.lib.utils.DensityUtil;
import com.dramerio.model.event.activity.EventCountCenterActivity;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.vrp.http.entity.VRPStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PieChartView extends View {
	/**
	 * Display size in pixels, read once in the constructor; drawing and measuring use these rather
	 * than the view's own laid-out size.
	 */
	private int ScrHeight;
	private int ScrWidth;
	private int titleColor;
	private int titleSize;
	private int lableTextSize;
	private int lableTextColor;
	private int legendTextSize;
	private int legendTextColor;
	/**
	 * Indexed by a slice's position after sorting; a slice whose index is COLORS.length or more
	 * gets no wedge, label or legend entry.
	 */
	private int[] COLORS = { Color.parseColor("#589dda"), Color.parseColor("#5ac0bb"), Color.parseColor("#f1b447"),
			Color.parseColor("#f76360"), Color.parseColor("#f5e575"), Color.parseColor("#8886e2"),
			Color.parseColor("#e8bf92"), Color.parseColor("#d978a5"), Color.parseColor("#b0ca63"),
			Color.parseColor("#eec8c3"), Color.parseColor("#d8bec7"), Color.parseColor("#bd94b4"),
			Color.parseColor("#f9bfc1"), Color.parseColor("#76a6a6"), Color.parseColor("#9d1e62"),
			Color.parseColor("#f4e99a"), Color.parseColor("#1b7fb8"), Color.parseColor("#7ab5ea"),
			Color.parseColor("#8886e2"), Color.parseColor("#eb8d84"), Color.parseColor("#52a854"),
			Color.parseColor("#6cddc7"), Color.parseColor("#bc7ec4"), Color.parseColor("#f9f4b2"),
			Color.parseColor("#7aa3f4"), Color.parseColor("#7abc24"), Color.parseColor("#edad66"),
			Color.parseColor("#b4b7d3"), Color.parseColor("#2477a0"), Color.parseColor("#24d39d"),
			Color.parseColor("#abf456"), Color.parseColor("#838df2"), Color.parseColor("#f94ea4"),
			Color.parseColor("#5edefc"), Color.parseColor("#c2f4b8"), Color.parseColor("#ceb711"),
			Color.parseColor("#f97369"), Color.parseColor("#0682f2"), Color.parseColor("#f982da"),
			Color.parseColor("#55ce8c"), Color.parseColor("#bcbcf7"), Color.parseColor("#cae296"),
			Color.parseColor("#916299"), Color.parseColor("#738899"), Color.parseColor("#4df225"),
			Color.parseColor("#f7bf23"), Color.parseColor("#0cbc92"), Color.parseColor("#e56aa2"),
			Color.parseColor("#1616f7"), Color.parseColor("#e79df9"), Color.parseColor("#4bb2e0"),
			Color.parseColor("#e6ea4e"), Color.parseColor("#9cbcaf"), Color.parseColor("#f7dfe8"),
			Color.parseColor("#90f4d7"), Color.parseColor("#f4ddae"), Color.parseColor("#bbd750"),
			Color.parseColor("#cd0ff4"), Color.parseColor("#c6d9f7"), Color.parseColor("#08e8f9") };

	private float typeY;
	private String title;

	/**
	 * Cached by init and read by onDraw and calculateHeight.
	 */
	private int piesSize;
	private ArrayList<Pie> pies = new ArrayList<PieChartView.Pie>();
	/**
	 * One hit rectangle per drawn legend entry, cleared and refilled by every onDraw.
	 */
	private ArrayList<CanvaText> canvaTexts = new ArrayList<PieChartView.CanvaText>();

	private Paint paint = new Paint();
	
	public PieChartView(Context context) {
		super(context);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ScrHeight = dm.heightPixels;
		ScrWidth = dm.widthPixels;
	}

	/**
	 * Sizes are in dp and converted to pixels here; titleColor and legendTextColor are resolved
	 * later through getResources().getColor, but lableTextColor is set on the paint as is. The Pie
	 * objects passed in are changed in place.
	 */
	public void init(ArrayList<Pie> pies, String title, int titleSize, int titleColor, int lableTextSize,
			int lableTextColor, int legendTextSize, int legendTextColor, int startAngle) {
		this.pies.clear();
		canvaTexts.clear();
		for (Pie pie : pies) {
			this.pies.add(pie);
		}
		this.piesSize = pies.size();
		this.title = title;
		this.titleSize = DensityUtil.dp2px(getContext(), titleSize);
		this.titleColor = titleColor;
		this.lableTextSize = DensityUtil.dp2px(getContext(), lableTextSize);
		this.lableTextColor = lableTextColor;
		this.legendTextSize = DensityUtil.dp2px(getContext(), legendTextSize);
		this.legendTextColor = legendTextColor;
		// Sorting before the angles are assigned makes the largest slice begin at startAngle and
		// take COLORS[0].
		Collections.sort(this.pies, new SortByNum());
		float curAngle = startAngle;
		for (int i = 0; i < this.piesSize; i++) {
			Pie p = this.pies.get(i);
			p.setStartAngle(curAngle);
			// Percent is on a 0 to 100 scale: a percent of 25 gives a 90 degree sweep, and the
			// next slice starts 90 degrees later.
			p.setSweepAngle(360.0f * p.percent / 100.0f);
			curAngle += p.getSweepAngle();
			p.setType(p.getType() + "(" + p.num + "例)");
		}
		// Shrinks the wedge label by one pixel for every three slices, using integer division;
		// nine slices take 3 px off.
		this.lableTextSize = this.lableTextSize - this.piesSize/3;
		paint.setAntiAlias(true);
		invalidate();
	}

	@SuppressLint("WrongCall")
	@Override
	public void onDraw(Canvas canvas) {
		// legend hit areas are rebuilt on every draw
		canvaTexts.clear();
		paint.setColor(getResources().getColor(titleColor));
		paint.setTextSize(titleSize);
		// Centred on half the screen width, not on the view's measured width.
		float cirX = ScrWidth / 2;
		if (title != null) {
			canvas.drawText(title, cirX - paint.measureText(title) / 2, titleSize, paint);
		}
		// A fifth of the screen height; a 1920 px tall screen gives a radius of 384.
		float radius = ScrHeight / 5;
		// One title size for the title's baseline, then another as a gap above the circle.
		float cirY = titleSize + radius + titleSize;
		float arcLeft = cirX - radius;
		float arcTop = cirY - radius;
		float arcRight = cirX + radius;
		float arcBottom = cirY + radius;
		RectF arcRF0 = new RectF(arcLeft, arcTop, arcRight, arcBottom);
		float typeX = legendTextSize + 30;
		for (int i = 0; i < piesSize; i++) {
			Pie pie = pies.get(i);
			XChartCalc xcalc = new XChartCalc();
			// Labels sit at four fifths of the radius, along the middle angle of their wedge.
			float calcRadius = radius / 5 * 4;
			if (i < COLORS.length) {
				paint.setColor(COLORS[i]);
				canvas.drawArc(arcRF0, pie.startAngle, pie.sweepAngle, true, paint);
				xcalc.CalcArcEndPointXY(cirX, cirY, calcRadius, pie.startAngle + pie.sweepAngle / 2);
				paint.setColor(lableTextColor);
				paint.setTextSize(lableTextSize);
				float textPosX1 = -paint.measureText(pie.getPercent()) / 2 + xcalc.getPosX();
				// A slice whose percent rounds to "0%" still gets its wedge and legend entry, just
				// no label.
				if (!pie.getPercent().equals("0%")) {
					canvas.drawText(pie.getPercent(), textPosX1, xcalc.getPosY(), paint);
				}

				// The first legend row sits 40 px below the circle plus one legend text size.
				typeY = 40 + arcBottom + legendTextSize;
				paint.setColor(getResources().getColor(legendTextColor));
				paint.setTextSize(legendTextSize);
				// Three entries per row: index 0, 3, 6 restart at the left margin; the others move
				// right by two legend sizes plus the previous entry's text width. With
				// legendTextSize 30, entry 0 is at x 60 and entry 1 at 120 plus that width.
				if (i % 3 != 0) {
					typeX += legendTextSize + legendTextSize + paint.measureText(pies.get(i - 1).getType());
				} else {
					typeX = legendTextSize + 30;
				}
				// Row index i / 3 times two legend sizes; with size 30, entry 4 is in row 1 and
				// drops 60 px.
				typeY += (i / 3 * legendTextSize * 2);
				canvas.drawText(pie.getType(), typeX + legendTextSize, typeY + legendTextSize / 2,paint);
				
				Rect bounds = new Rect();
				paint.getTextBounds(pie.getType(), 0, pie.getType().length(), bounds);
				// The tap box covers the text from its drawn start to bounds.right, and half a
				// text size plus 10 px above and below typeY.
				float minX = typeX+legendTextSize;
				float maxX = minX+bounds.right;
				float minY = typeY - legendTextSize / 2 - 10;
				float maxY = typeY + legendTextSize / 2 + 10;
				canvaTexts.add(new CanvaText(minX, maxX, minY, maxY, pie));
				
				paint.setColor(COLORS[i]);
				// A coloured dot centred on typeX, to the left of the entry's text.
				canvas.drawCircle(typeX, typeY, legendTextSize / 2, paint);
			}

		}
	}

	/**
	 * Circle diameter, the 40 px legend gap and one legend size, plus two legend sizes for each
	 * piesSize / 3 extra rows, plus 220 px; seven slices add two rows.
	 */
	private int calculateHeight() {
		float radius = ScrHeight / 5;
		int height = (int) (radius * 2) + 40 + legendTextSize;
		return height + (piesSize / 3 * legendTextSize * 2) + 220;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning true below keeps the DOWN event consumed, so the UP
		// event is delivered here.
		if (MotionEvent.ACTION_UP == event.getAction()) {
			float clickX = event.getX();
			float clickY = event.getY();
			for (CanvaText canvaText : canvaTexts) {
				if (clickX >= canvaText.minX && clickX <= canvaText.maxX && clickY >= canvaText.minY && clickY <= canvaText.maxY) {
					// A hit on an entry without stores is absorbed with no action, and the break
					// means at most one entry is handled per tap.
					if (null != canvaText.pie && null != canvaText.pie.stores && !canvaText.pie.stores.isEmpty()) {
						Intent it0 = new Intent(getContext(), EventCountCenterActivity.class);
						// Sets a shared static field in Constant before the activity starts.
						Constant.eventType = com.dramerio.model.event.utils.Constant.EVENT_TYPE_VISIBLE;
						it0.putExtra("event_store_id", getStoreIds(canvaText.pie));
						it0.putExtra("event_property_id", canvaText.pie.getProperty_id());
						it0.putExtra("startTime", canvaText.pie.getStartTime());
						it0.putExtra("endTime", canvaText.pie.getEndTime());
						getContext().startActivity(it0);
					}
					break;
				}
			}
		}
		// Consuming every action, including DOWN, is what lets the later UP reach this view.
		return true;
	}

	/**
	 * Joins the slice's store ids with commas, so ids 3 and 7 give "3,7"; with no stores the
	 * result is empty. The substring drops the trailing comma.
	 */
	private String getStoreIds(Pie pie) {
		String ids = "";
		if (null != pie && null != pie.getStores() && pie.getStores().size() > 0) {
			StringBuilder sbIds = new StringBuilder();
			for (VRPStore vrpStore : pie.getStores()) {
				sbIds.append(vrpStore.getStore_id() + ",");
			}
			if (null != sbIds && sbIds.length() > 0) {
				ids = sbIds.substring(0, sbIds.length() - 1);
			}
		}
		return ids;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));

	}

	/**
	 * EXACTLY takes the given size; otherwise the screen width, capped by the spec under AT_MOST.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = ScrWidth;
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * Same rules as measureWidth, but the wanted height comes from calculateHeight.
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = calculateHeight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	class XChartCalc {

		private float posX = 0;
		private float posY = 0;
		private int distance = 20;

		public XChartCalc() {
		}

		/**
		 * Angles are in degrees, clockwise from the positive x axis because canvas y grows
		 * downward; every branch comes to cirX + r·cos θ, cirY + r·sin θ. At 45 degrees with
		 * radius 100 the point is about (cirX + 70.7, cirY + 70.7).
		 */
		public void CalcArcEndPointXY(float cirX, float cirY, float radius, float cirAngle) {

			// 将角度转换为弧度
			float arcAngle = (float) (Math.PI * cirAngle / 180.0);
			if (cirAngle < 90) {
				posX = cirX + (float) (Math.cos(arcAngle)) * radius;
				posY = cirY + (float) (Math.sin(arcAngle)) * radius;
			} else if (cirAngle == 90) {
				posX = cirX;
				posY = cirY + radius;
			} else if (cirAngle > 90 && cirAngle < 180) {
				arcAngle = (float) (Math.PI * (180 - cirAngle) / 180.0);
				posX = cirX - (float) (Math.cos(arcAngle)) * radius;
				posY = cirY + (float) (Math.sin(arcAngle)) * radius;
			} else if (cirAngle == 180) {
				posX = cirX - radius;
				posY = cirY;
			} else if (cirAngle > 180 && cirAngle < 270) {
				arcAngle = (float) (Math.PI * (cirAngle - 180) / 180.0);
				posX = cirX - (float) (Math.cos(arcAngle)) * radius;
				posY = cirY - (float) (Math.sin(arcAngle)) * radius;
			} else if (cirAngle == 270) {
				posX = cirX;
				posY = cirY - radius;
			} else {
				arcAngle = (float) (Math.PI * (360 - cirAngle) / 180.0);
				posX = cirX + (float) (Math.cos(arcAngle)) * radius;
				posY = cirY - (float) (Math.sin(arcAngle)) * radius;
			}
		}

		public float getPosX() {
			return this.posX;
		}

		public float getPosY() {
			return this.posY;
		}
	}

	/**
	 * One slice: a label, a count, a 0 to 100 percent, the angles set by init, and the stores,
	 * property id and time range passed on when it is tapped.
	 */
	public static class Pie implements Serializable {
		private String type;
		private int num;
		private float percent;
		private float startAngle;
		private float sweepAngle;

		private ArrayList<VRPStore> stores;

		private String property_id;
		private String startTime;
		private String endTime;

		public ArrayList<VRPStore> getStores() {
			return stores;
		}

		public void setStores(ArrayList<VRPStore> stores) {
			this.stores = stores;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		/**
		 * Rounds to a whole number, so 33.4 gives "33%".
		 */
		public String getPercent() {
			return String.format("%.0f", this.percent) + "%";
		}

		public void setPercent(float percent) {
			this.percent = percent;
		}

		/**
		 * Builds the label with the bare count in brackets, without the suffix init appends.
		 */
		public String getIntactType() {
			return this.type + "(" + this.num + ")";
		}

		public float getStartAngle() {
			return startAngle;
		}

		public void setStartAngle(float curAngle) {
			this.startAngle = curAngle;
		}

		public float getSweepAngle() {
			return sweepAngle;
		}

		public void setSweepAngle(float f) {
			this.sweepAngle = f;
		}

		public String getProperty_id() {
			return property_id;
		}

		public void setProperty_id(String property_id) {
			this.property_id = property_id;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

	}

	/**
	 * Orders by num from largest to smallest; Collections.sort is stable, so equal counts keep
	 * their input order.
	 */
	class SortByNum implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			Pie p1 = (Pie) o1;
			Pie p2 = (Pie) o2;
			int flag = 0;
			if (p1.num < p2.num)
				flag = 1;
			else if (p1.num == p2.num)
				flag = 0;
			else if (p1.num > p2.num)
				flag = -1;
			return flag;
		}
	}

	/**
	 * A legend entry's tap rectangle in view coordinates, paired with its slice.
	 */
	class CanvaText {
		float minX;
		float maxX;
		float minY;
		float maxY;
		private Pie pie;

		public CanvaText(float minX, float maxX, float minY, float maxY, Pie pie) {
			this.minX = minX;
			this.maxX = maxX;
			this.minY = minY;
			this.maxY = maxY;
			this.pie = pie;
		}

	}
}
