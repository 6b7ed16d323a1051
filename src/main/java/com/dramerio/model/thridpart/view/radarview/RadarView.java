/*
 * Draws a radar chart: concentric regular polygons with alternate bands shaded, spokes from the
 * center to each vertex, a label beyond each vertex, and one outlined polygon with dot markers for
 * each data series. setData stores the series and computes a maximum for each axis, onSizeChanged
 * fixes the center and radius, and onDraw runs the four draw steps in order, but only when there
 * is at least one series. drawPolygon sets the shared angle and start offset fields that the later
 * steps read, so it has to run first. The first vertex sits straight above the center and the rest
 * follow clockwise.
 */
package com.dramerio.model.thridpart.view.radarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RadarView extends View {

    /**
     * Number of axes. It also sets the grid to count - 1 rings, and the six default titles match
     * the default of 6.
     */
    private int count = 6;//边数
    private float angle;//角度
    private float radius;//网格坐标系最大半径
    private int centerX;
    private int centerY;
    private Paint mainPaint;//雷达路径画笔
    private Paint mainRectPaint;//雷达多边形画笔
    private Paint rectPaint;//雷达中间填充梯形画笔
    private Paint textPaint;//标示的字笔
    private Paint valuePaint;//覆盖区域画笔
    private List<String> titles;//各个点的标识
    private float initAngleOffset;//初始点的角度偏移量
    private List<RadarDate> radarDates;
    /**
     * Maximum of each axis across all series, indexed like each series' data. Each axis is scaled
     * so that its maximum reaches the outer ring.
     */
    private List<Float> maxValues = new ArrayList<>();//存放雷达数据中，属性对应的最大值

    public RadarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init() {
        mainPaint = new Paint();
        mainPaint.setColor(Color.argb(0x33, 0xcc, 0xcc, 0xcc));
        mainPaint.setAntiAlias(true);
        mainPaint.setStrokeWidth(2);
        mainPaint.setStyle(Paint.Style.STROKE);

        mainRectPaint = new Paint(mainPaint);
        mainRectPaint.setColor(Color.rgb(0xcc, 0xcc, 0xcc));

        rectPaint = new Paint();
        rectPaint.setColor(Color.argb(0x19, 0xcc, 0xcc, 0xcc));
        rectPaint.setAntiAlias(true);
        rectPaint.setStrokeWidth(2);
        rectPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.rgb(0x66, 0x66, 0x66));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(30);
        textPaint.setStrokeWidth(2);
        textPaint.setAntiAlias(true);


        valuePaint = new Paint();
        valuePaint.setColor(Color.rgb(0xff, 0x7f, 0x00));
        valuePaint.setAntiAlias(true);
        valuePaint.setStrokeWidth(3);
        valuePaint.setStyle(Paint.Style.FILL);
        /**默认的各点标识*/
        titles = new ArrayList<>(count);
        titles.add("客流量");
        titles.add("销售额");
        titles.add("客单价");
        titles.add("件单价");
        titles.add("成交率");
        titles.add("连带率");

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Integer halving happens before the 0.7 factor: for 1080x800, 800 / 2 = 400, and 400 *
        // 0.7 gives a radius of 280, leaving room outside the grid for the labels.
        radius = Math.min(w, h) / 2 * 0.7f;
        centerX = w / 2;
        centerY = h / 2;
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing, not even the grid, is drawn until a non-empty series list has been set.
        if (radarDates != null && radarDates.size() > 0) {
            drawPolygon(canvas);
            drawLines(canvas);
            drawText(canvas);
            drawRegion(canvas);
        }
    }

    /**
     * 绘制多边形网格，并隔层填充梯形
     *
     * @param canvas 画布
     */
    private void drawPolygon(Canvas canvas) {
        Path path = new Path();
        // angle and initAngleOffset are kept in fields because drawLines, drawText and drawRegion
        // reuse them. Subtracting PI / 2 puts vertex 0 at the top.
        angle = (float) (Math.PI * 2 / count);
        initAngleOffset = (float) Math.PI / 2;
        List<Point> lastPoints = new ArrayList<>();
        List<Point> points = new ArrayList<>();
        // Ring spacing: rings i = 1 .. count - 1 land at i * r, so the last ring is exactly
        // radius. With radius 280 and count 6, the rings sit at 56, 112, 168, 224 and 280.
        float r = radius / (count - 1);
        for (int i = 1; i < count; i++) {
            float curR = r * i;
            path.reset();
            for (int j = 0; j < count; j++) {
                if (j == 0) {
                    float x = (float) (centerX + curR * Math.cos(angle * j - initAngleOffset));
                    float y = (float) (centerY + curR * Math.sin(angle * j - initAngleOffset));
                    path.moveTo(x, y);
                    points.clear();
                    Point point = new Point(x, y);
                    points.add(point);
                } else {
                    float x = (float) (centerX + curR * Math.cos(angle * j - initAngleOffset));
                    float y = (float) (centerY + curR * Math.sin(angle * j - initAngleOffset));
                    path.lineTo(x, y);
                    Point point = new Point(x, y);
                    points.add(point);
                    // On even rings, the band between this ring and the previous one is filled
                    // edge by edge, and lastPoints still holds the previous ring's vertices. Ring
                    // 1 is odd, so the empty lastPoints is never read.
                    if (i % 2 == 0) {
                        drawTrapezoid(canvas, lastPoints, points, j - 1, j);
                        // After the last vertex, the closing edge from vertex count - 1 back to
                        // vertex 0 is filled as well.
                        if (j == count - 1) {
                            drawTrapezoid(canvas, lastPoints, points, 0, j);
                        }
                    }
                }
            }
            path.close();
            // Only the outermost ring uses the opaque grey paint; the inner rings use the
            // translucent one.
            canvas.drawPath(path, i == count - 1 ? mainRectPaint : mainPaint);
            // Points are copied rather than aliased, because points is cleared at the start of the
            // next ring.
            lastPoints.clear();
            lastPoints.addAll(points);
        }
    }

    /**
     * 填充相邻两层多边形之间的梯形区域
     * */
    private void drawTrapezoid(Canvas canvas, List<Point> lastPoints, List<Point> points, int first, int second) {
        // The quadrilateral uses vertices first and second of the inner ring, then the same two
        // vertices of the outer ring in reverse, so the path does not cross itself.
        Path tmp_path = new Path();
        tmp_path.moveTo(lastPoints.get(first).x, lastPoints.get(first).y);
        tmp_path.lineTo(lastPoints.get(second).x, lastPoints.get(second).y);
        tmp_path.lineTo(points.get(second).x, points.get(second).y);
        tmp_path.lineTo(points.get(first).x, points.get(first).y);
        tmp_path.close();
        canvas.drawPath(tmp_path, rectPaint);
    }

    /**
     * Draws one spoke from the center to each vertex of the outer ring, at full radius.
     */
    private void drawLines(Canvas canvas) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            path.reset();
            path.moveTo(centerX, centerY);
            float x = (float) (centerX + radius * Math.cos(angle * i - initAngleOffset));
            float y = (float) (centerY + radius * Math.sin(angle * i - initAngleOffset));
            path.lineTo(x, y);
            canvas.drawPath(path, mainPaint);
        }
    }

    private void drawText(Canvas canvas) {
        // Labels are drawn only when there is exactly one title per axis. After setCount without a
        // matching setTitles, for example, no labels are drawn.
        if (count == titles.size()) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float fontHeight = fontMetrics.descent - fontMetrics.ascent;
            for (int i = 0; i < count; i++) {
                // Each label sits one font height beyond the outer ring, in the direction of its
                // axis.
                float x = (float) (centerX + (radius + fontHeight) * Math.cos(angle * i - initAngleOffset));
                float y = (float) (centerY + (radius + fontHeight) * Math.sin(angle * i - initAngleOffset));
                // dis is the average character width, used as a sideways nudge so labels clear the
                // grid. Axes on the right (0 < i < count / 2) move right, those on the left move
                // left, the top label stays centred, and the bottom one (i == count / 2) moves 15
                // px down. With count 6, axes 1 and 2 go right, 4 and 5 go left, and 3 goes down.
                float dis = textPaint.measureText(titles.get(i)) / (titles.get(i).length() - 1);
                if (i < count / 2 && i > 0) {
                    canvas.drawText(titles.get(i), x + dis, y, textPaint);
                } else if (i > count / 2) {
                    canvas.drawText(titles.get(i), x - dis, y, textPaint);
                } else if (i == 0) {
                    canvas.drawText(titles.get(i), x, y, textPaint);
                } else if (i == count / 2) {
                    canvas.drawText(titles.get(i), x, y + 15, textPaint);
                }
            }
        }
    }

    private void drawRegion(Canvas canvas) {

        for (int i = 0; i < radarDates.size(); i++) {
            Path path = new Path();
            List<Point> points = new ArrayList<>();
            // This local count shadows the field: each series is plotted with its own length, and
            // each value goes on the axis with the same index.
            int count = radarDates.get(i).data.size();
            for (int j = 0; j < count; j++) {
                float value = radarDates.get(i).data.get(j);
                float x = centerX;
                float y = centerY;
                // A zero value stays at the center without dividing by the axis maximum. Otherwise
                // the distance is value / max * radius: with an axis maximum of 100 and radius
                // 280, a value of 50 lands 140 px out.
                if (value != 0) {
                    float perCenter = value / maxValues.get(j);
                    double perRadius = radius * perCenter;
                    x = (float) (centerX + Math.cos(angle * j - initAngleOffset) * perRadius);
                    y = (float) (centerY + Math.sin(angle * j - initAngleOffset) * perRadius);
                }
                if (j == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                Point point = new Point(x, y);
                points.add(point);
            }

            // All series share valuePaint, so its color and style are set again for every series,
            // and the style goes back to FILL after the outline is stroked.
            valuePaint.setColor(radarDates.get(i).color);
            path.close();
            valuePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, valuePaint);
            valuePaint.setStyle(Paint.Style.FILL);

            // Each vertex gets a marker: a radius-8 dot in the series color with a radius-6 white
            // dot on top, which leaves a 2 px colored ring.
            for (int k = 0; k < points.size(); k++) {
                valuePaint.setColor(radarDates.get(i).color);
                canvas.drawCircle(points.get(k).x, points.get(k).y, 8, valuePaint);
                valuePaint.setColor(Color.WHITE);
                canvas.drawCircle(points.get(k).x, points.get(k).y, 6, valuePaint);
            }
        }

    }

    /**
     * Changes the number of axes, rings and spokes on the next draw. The titles and the series
     * lengths are not adjusted.
     */
    public void setCount(int count) {
        this.count = count;
        postInvalidate();
    }

    public void setMainPaint(Paint mainPaint) {
        this.mainPaint = mainPaint;
        postInvalidate();
    }

    public void setTextPaint(Paint textPaint) {
        this.textPaint = textPaint;
    }

    /**
     * No redraw is requested here, so the new labels appear on the next draw.
     */
    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    public void setValuePaint(Paint valuePaint) {
        this.valuePaint = valuePaint;
        postInvalidate();
    }

    public void setData(List<RadarDate> data) {
        // Old maxima are cleared first so that values from an earlier data set do not widen the
        // scale.
        maxValues.clear();
        radarDates = data;
        computeMaxValue();
        postInvalidate();
    }

    /**
     * Takes the element-wise maximum across all series, and maxValues grows to the length of the
     * longest series. For series [3, 5] and [4, 2, 7], the result is [4, 5, 7].
     */
    private void computeMaxValue() {
        for (int i = 0; i < radarDates.size(); i++) {
            int count = radarDates.get(i).data.size();
            for (int j = 0; j < count; j++) {
                float curValue = radarDates.get(i).data.get(j);
                if (maxValues.size() > j) {
                    maxValues.set(j, maxValues.get(j) >= curValue ? maxValues.get(j) : curValue);
                } else {
                    maxValues.add(curValue);
                }
            }
        }
    }

    public List<RadarDate> getData() {
        return radarDates;
    }

    /**
     * Mutable vertex holder used for the grid rings and the series markers.
     */
    public class Point {
        public float x;
        public float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
