/*
 * Image view the user draws on with a finger, using either red solid strokes or mosaic strokes
 * that fill grid cells with a color sampled from the underlying bitmap. Each touch gesture becomes
 * one LineInfo appended to a list, and onDraw replays that list in order on every redraw, so undo
 * only removes the last entry and invalidates. The stroke list travels through instance state in a
 * LineInfoSavedState. The bitmap and its cell grid load lazily on the first mosaic stroke, and a
 * per-cell flag array stops any cell being painted twice in one pass.
 */
package com.minebex.android.feedback.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PaintAbleImageView extends ImageView {

    private static final float STROKE_WIDTH = 5F;
    /**
     * Side length of one mosaic cell, in pixels.
     */
    private static final int CELL_SIZE = 40;
    /**
     * 实线的画笔
     */
    private Paint mLinePaint = new Paint();
    /**
     * 马赛克格子的画笔
     */
    private Paint mCellPaint = new Paint();
    /**
     * 用来记录某个马赛克格子是否被绘制过了
     */
    private boolean[][] mCellDrawResord;
    /**
     * 原图
     */
    private Bitmap mSrcBitmap;
    private Drawable mSrcImg;


    private ArrayList<LineInfo> mLines = new ArrayList<LineInfo>();
    private LineInfo mCurrentLine;
    // 1: 实线, 2: 马赛克
    private int mLineType = 1;
    /**
     * Grid size of the bitmap in cells. Both stay 0 until loadBitmap runs, which keeps onDraw's
     * reset loop from touching the still-null flag array.
     */
    private int rows, cols;

    public PaintAbleImageView(Context context) {
        super(context);
        mLinePaint.setColor(0xFFFF0000);
        mLinePaint.setStrokeWidth(STROKE_WIDTH);
    }


    public PaintAbleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(0xFFFF0000);
        mLinePaint.setStrokeWidth(STROKE_WIDTH);
    }

    public PaintAbleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint.setColor(0xFFFF0000);
        mLinePaint.setStrokeWidth(STROKE_WIDTH);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new LineInfoSavedState(super.onSaveInstanceState(), mLines);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast requires the state to have been produced by onSaveInstanceState above.
        LineInfoSavedState savedState = (LineInfoSavedState) state;
        ArrayList<LineInfo> list = savedState.getLineList();
        // A null list keeps the strokes already held in memory.
        if (list != null) {
            mLines = list;
        }
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    public void setLineType(int lineType) {
        mLineType = lineType;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // A new stroke takes the line type that is current at touch down; changing the type
            // mid-gesture does not affect it.
            case MotionEvent.ACTION_DOWN:
                mCurrentLine = new LineInfo(mLineType);
                mCurrentLine.addPoint(new PointF(x, y));
                mLines.add(mCurrentLine);
                invalidate();
                // Returning true claims the gesture, so that MOVE and UP events keep arriving.
                return true;
            case MotionEvent.ACTION_MOVE:
                mCurrentLine.addPoint(new PointF(x, y));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                mCurrentLine.addPoint(new PointF(x, y));
                invalidate();
                // UP records the final point and then falls through to the parent's touch
                // handling.
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears the painted-cell flags so that each redraw repaints every mosaic cell exactly
        // once.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                mCellDrawResord[i][j] = false;
            }
        }
        // Strokes are drawn in the order they were made, so later strokes cover earlier ones.
        for (LineInfo line : mLines) {
            if (line.getLineType() == 1) {
                drawSolidLine(canvas, line);
            } else if (line.getLineType() == 2) {
                drawMosaicLine(canvas, line);
            }
        }
    }

    /**
     * 画马赛克卷笔
     */
    private void drawMosaicLine(Canvas canvas, LineInfo line) {
        if (mSrcBitmap == null) {
            loadBitmap();
        }

        if (mSrcBitmap == null) {
            return;
        }
        List<PointF> list = line.getPointList();
        int row, col;
        for (PointF pointF : list) {
            // Example: a point at (95, 85) gives row 84/40 = 2 and col 94/40 = 2, and cells in
            // rows 1 to 3 of column 2 are painted. The brush is therefore three cells tall and one
            // cell wide.
            row = (int) ((pointF.y - 1) / CELL_SIZE);
            col = (int) ((pointF.x - 1) / CELL_SIZE);
            drawMosaicCell(canvas, row - 1, col);
            drawMosaicCell(canvas, row, col);
            drawMosaicCell(canvas, row + 1, col);
        }

    }

    private void drawMosaicCell(Canvas canvas, int row, int col) {
        // Cells outside the grid are skipped, including the row -1 produced near the top edge.
        if (row < 0 || row >= rows || col < 0 || col >= cols) {
            return;
        }

        if (mCellDrawResord[row][col]) {
            return;
        }

        // The whole cell takes the color of its top-left bitmap pixel.
        mCellPaint.setColor(mSrcBitmap.getPixel(col * CELL_SIZE, row * CELL_SIZE));
        canvas.drawRect(col * CELL_SIZE, row * CELL_SIZE, (col + 1) * CELL_SIZE, (row + 1) * CELL_SIZE, mCellPaint);

        mCellDrawResord[row][col] = true;
    }

    /**
     * 根据push进来的线条信息画一根线条
     *
     * @param line 线条信息
     */
    private void drawSolidLine(Canvas canvas, LineInfo line) {
        // A stroke with a single point, such as a tap, draws nothing in solid mode.
        if (line.getPointList().size() <= 1)
            return;
        for (int i = 0; i < line.getPointList().size() - 1; i++) {
            PointF startPoint = line.getPointList().get(i);
            PointF endPoint = line.getPointList().get(i + 1);
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, mLinePaint);
        }
    }

    /**
     * 加载原图
     */
    private void loadBitmap() {
        // Only a BitmapDrawable supplies pixels. Any other drawable leaves mSrcBitmap null, and
        // mosaic strokes are then not drawn.
        mSrcImg = getDrawable();
        if (mSrcImg == null) {
            return;
        }
        try {
            mSrcBitmap = ((BitmapDrawable) mSrcImg).getBitmap();
        } catch (ClassCastException e) {
            e.printStackTrace();
            return;
        }

        // Rounding up covers a partial last cell: a bitmap 100 pixels wide gives 3 columns, and
        // the last one starts at x 80.
        cols = (int) Math.ceil(mSrcBitmap.getWidth() / (double) CELL_SIZE);
        rows = (int) Math.ceil(mSrcBitmap.getHeight() / (double) CELL_SIZE);
        mCellDrawResord = new boolean[rows][cols];
    }


    /**
     * 撤销
     */
    public void withDrawBack() {
        // Removes the most recent stroke, whether it is solid or mosaic.
        if (mLines.size() > 0) {
            mLines.remove(mLines.size() - 1);
            invalidate();
        }
    }

    /**
     * 是否可以撤销
     */
    public boolean canDrawBack() {
        return mLines.size() > 0;
    }
}
