/*
 * LinearLayoutManager that sizes its RecyclerView to fit the items. onMeasure fetches every
 * adapter item from the recycler and measures it, sums the sizes along the orientation, and takes
 * the cross size from the first item only. An EXACTLY spec in either direction overrides the
 * computed value. Vertical scrolling is turned off whatever the orientation.
 */
package in.belratec.socialpixe.helper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrappingLinearLayoutManager extends LinearLayoutManager {

	/**
	 * Scratch array holding width at index 0 and height at index 1, rewritten for each item
	 * measured.
	 */
	private int[] childSizes = new int[2];

	public WrappingLinearLayoutManager(Context context) {
		super(context);
	}
	
	/**
	 * If an exception occurs, measuredDimension keeps the previous child's values, and the caller
	 * adds those again.
	 */
	private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
		try {
			View child = recycler.getViewForPosition(position);
			if (child.getVisibility() == View.GONE) {
				measuredDimension[0] = 0;
				measuredDimension[1] = 0;
				return;
			}
			
			// The base measure runs first so the item decoration insets read just below are up to
			// date.
			measureChild(child, 0, 0);
			RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

			// Padding plus decorations are taken off the available space, and p.width resolves to
			// match_parent, wrap_content or a fixed size.
			int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,  getPaddingLeft() + getPaddingRight() + getLeftDecorationWidth(child) + getRightDecorationWidth(child), p.width);
			int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom() + getTopDecorationHeight(child) + getBottomDecorationHeight(child), p.height);
			child.measure(childWidthSpec, childHeightSpec);

			measuredDimension[0] = getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
			measuredDimension[1] = getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;

			// The view goes back to the recycler so the real layout pass can reuse it.
			recycler.recycleView(child);
		}catch (Exception e){
			// measuring failures are ignored
		}
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec){
		int width = 0;
		int height = 0;
		int widthMode = View.MeasureSpec.getMode(widthSpec);
		int heightMode = View.MeasureSpec.getMode(heightSpec);
		int widthSize = View.MeasureSpec.getSize(widthSpec);
		int heightSize = View.MeasureSpec.getSize(heightSpec);
		for (int i = 0; i < getItemCount(); i++) {
			if  (getOrientation() == HORIZONTAL) {
				// The width spec is unspecified, so each item takes its natural width. Items 100,
				// 120 and 80 wide give a width of 300, and the height comes from item 0 alone.
				measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), heightSpec, childSizes);
				width = width + childSizes[0];
				if (i == 0) height = childSizes[1];
			}
			else {
				// Vertical case mirrors the horizontal one: heights are summed, and the width is
				// item 0's.
				measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), childSizes);
				height = height + childSizes[1];
				if (i == 0) width = childSizes[0];
			}
		}

		// Only EXACTLY replaces the summed size; AT_MOST and UNSPECIFIED keep the sum as computed.
		width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
		height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean canScrollVertically() {
		return false;
	}
}
