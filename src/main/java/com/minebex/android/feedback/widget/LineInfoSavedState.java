package com.minebex.android.feedback.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

/**
 * Saved state of PaintAbleImageView: the strokes drawn so far.
 */
public class LineInfoSavedState extends View.BaseSavedState {

    private final ArrayList<LineInfo> lineList;

    public LineInfoSavedState(Parcelable superState, ArrayList<LineInfo> lines) {
        super(superState);
        this.lineList = lines == null ? new ArrayList<LineInfo>() : new ArrayList<>(lines);
    }

    private LineInfoSavedState(Parcel in) {
        super(in);
        lineList = new ArrayList<>();
        in.readTypedList(lineList, LineInfo.CREATOR);
    }

    public ArrayList<LineInfo> getLineList() {
        return lineList;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeTypedList(lineList);
    }

    public static final Creator<LineInfoSavedState> CREATOR = new Creator<LineInfoSavedState>() {
        @Override
        public LineInfoSavedState createFromParcel(Parcel in) {
            return new LineInfoSavedState(in);
        }

        @Override
        public LineInfoSavedState[] newArray(int size) {
            return new LineInfoSavedState[size];
        }
    };
}
