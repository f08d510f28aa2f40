package com.belravel.nba.mobile.gamestats.gameflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.gameflow.data.Point;

/**
 * Draws a game's flow: the client's lead over time, one step per point of the data, above the
 * middle line in the client's colour and below it in the opponent's. The bottom section markers
 * split the time axis into the game's four periods.
 */
public class NewGameFlowView extends View {

    private static final int SECTIONS = 4;

    private GameFlowData data;
    private boolean showBottomSectionMarkers = true;
    private final Paint clientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NewGameFlowView(Context context) {
        this(context, null);
    }

    public NewGameFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTeamColors(Color.DKGRAY, Color.LTGRAY);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2f);
    }

    public void showBottomSectionMarkers(boolean show) {
        showBottomSectionMarkers = show;
        invalidate();
    }

    public void setTeamColors(int clientColor, int pressColor) {
        clientPaint.setColor(clientColor);
        pressPaint.setColor(pressColor);
        invalidate();
    }

    public void setData(GameFlowData data) {
        this.data = data;
        invalidate();
    }

    /** The client's lead at a point (negative when the opponent leads). */
    private int lead(Point point) {
        int diff = point.home_score - point.away_score;
        return data.client_is_home ? diff : -diff;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float middle = getHeight() / 2f;
        canvas.drawLine(0, middle, width, middle, linePaint);
        if (showBottomSectionMarkers) {
            for (int i = 1; i < SECTIONS; i++) {
                float x = width * i / SECTIONS;
                canvas.drawLine(x, getHeight() * 0.9f, x, getHeight(), linePaint);
            }
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        int maxLead = 1;
        for (Point point : data) {
            maxLead = Math.max(maxLead, Math.abs(lead(point)));
        }
        float step = width / data.size();
        for (int i = 0; i < data.size(); i++) {
            float top = middle - middle * lead(data.get(i)) / maxLead;
            canvas.drawRect(i * step, Math.min(top, middle), (i + 1) * step, Math.max(top, middle), top < middle ? clientPaint : pressPaint);
        }
    }
}
