package co.hkm.soltag;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small working replacement for the SolTag library's tag container, which no registry here
 * serves. Shows one tag per word in wrapping rows. Tapping one tag and then another swaps the two,
 * so the player can put the words in order; getTags() returns them in the order shown.
 */
public class TagContainerLayout extends ViewGroup {

    private static final int TAG_COLOR = Color.rgb(224, 224, 224);
    private static final int SELECTED_COLOR = Color.rgb(255, 213, 79);

    private final int gap;
    /**
     * The tag tapped first, waiting for the tag it swaps with. Null when none is waiting.
     */
    private TextView selected;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Math.round(6 * getResources().getDisplayMetrics().density);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        selected = null;
        for (String tag : tags) {
            TextView textView = new TextView(getContext());
            textView.setText(tag);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(16);
            textView.setBackgroundColor(TAG_COLOR);
            textView.setPadding(gap * 2, gap, gap * 2, gap);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTagClick((TextView) view);
                }
            });
            addView(textView);
        }
    }

    public List<String> getTags() {
        List<String> tags = new ArrayList<String>();
        for (int i = 0; i < getChildCount(); i++) {
            tags.add(((TextView) getChildAt(i)).getText().toString());
        }
        return tags;
    }

    private void onTagClick(TextView tag) {
        if (selected == null) {
            selected = tag;
            tag.setBackgroundColor(SELECTED_COLOR);
            return;
        }
        CharSequence text = selected.getText();
        selected.setText(tag.getText());
        tag.setText(text);
        selected.setBackgroundColor(TAG_COLOR);
        selected = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            widest = Math.max(widest, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
