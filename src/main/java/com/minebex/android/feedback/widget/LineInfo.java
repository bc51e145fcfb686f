package com.minebex.android.feedback.widget;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One stroke drawn on a screenshot: its type (1 mosaic, 2 solid line) and its points in order.
 */
public class LineInfo implements Parcelable {

    private final int lineType;
    private final List<PointF> pointList = new ArrayList<>();

    public LineInfo(int lineType) {
        this.lineType = lineType;
    }

    protected LineInfo(Parcel in) {
        lineType = in.readInt();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            pointList.add(new PointF(in.readFloat(), in.readFloat()));
        }
    }

    public void addPoint(PointF point) {
        pointList.add(point);
    }

    public int getLineType() {
        return lineType;
    }

    public List<PointF> getPointList() {
        return pointList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lineType);
        dest.writeInt(pointList.size());
        for (PointF point : pointList) {
            dest.writeFloat(point.x);
            dest.writeFloat(point.y);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LineInfo> CREATOR = new Creator<LineInfo>() {
        @Override
        public LineInfo createFromParcel(Parcel in) {
            return new LineInfo(in);
        }

        @Override
        public LineInfo[] newArray(int size) {
            return new LineInfo[size];
        }
    };
}
