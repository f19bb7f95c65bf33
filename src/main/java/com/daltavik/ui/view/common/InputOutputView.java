/*
 * Shows a problem's input beside the program's output and the goal, as a centred horizontal row
 * inflated from a layout. Outputs and goals are either text or a drawing surface; a surface is
 * rendered into a bitmap scaled by DRAW_ZOOM and shown as a left compound drawable with empty
 * text. Callers set input, output and goal, then mark the output as success or failure, which
 * recolours the output and swaps its arrow. Only outside edit mode does the constructor inflate,
 * bind views and apply the default typeface.
 */
package com.daltavik.ui.view.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.R;
import com.daltavik.interpreter.graphics.ProblemOutputDrawingSurface;
import com.daltavik.ui.util.AnimationHelper;
import com.daltavik.ui.util.Typefaces;

public class InputOutputView extends LinearLayout {

	/**
	 * Each surface cell becomes a DRAW_ZOOM by DRAW_ZOOM block of pixels.
	 */
	private static final int DRAW_ZOOM = 10;
	
	@InjectView(R.id.input) TextView input;
	@InjectView(R.id.output) TextView output;
	@InjectView(R.id.goal) TextView goal;
	@InjectView(R.id.labelGoal) TextView labelGoal;
	@InjectView(R.id.separator) ImageView separator;
	@InjectView(R.id.inputArrow) ImageView inputArrow;
	@InjectView(R.id.outputArrow) ImageView outputArrow;
	@InjectView(R.id.drawableRight) ImageView drawableRight;
	@InjectView(R.id.goalContainer) LinearLayout goalContainer;
	@InjectView(R.id.space) View space;
	
	private int padding;
	
	/**
	 * Colour for set cells; unset cells stay transparent, as a newly created ARGB_8888 bitmap
	 * starts cleared.
	 */
	private final int bitmapDrawColor = getResources().getColor(R.color.white);
	
	public InputOutputView(Context context) {
		this(context, null);
	}

	public InputOutputView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InputOutputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		if (!isInEditMode()) {
			padding = getResources().getDimensionPixelSize(R.dimen.normal_padding);
			inflate(getContext(), R.layout.view_intputoutput, this);
			ButterKnife.inject(this, this);
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER);
			// No top padding; sides and bottom use normal_padding.
			setPadding(padding, 0, padding, padding);
	
			Typefaces.applyDefault(this);
		}
	}

	public void setInputOutput(String input, Object output) {
		setInput(input);
		setOutput(output);
	}
	
	public void setInput(String input) {
		this.input.setText(input);
	}

	/**
	 * Text output clears any compound drawable, so a bitmap left from an earlier surface output
	 * does not remain beside the text.
	 */
	public void setOutput(Object object) {
		if (object instanceof ProblemOutputDrawingSurface) {
			output.setText("");
			Bitmap bitmap = createOutputBitmap((ProblemOutputDrawingSurface) object);
			output.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null); 
		} else {
			output.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			// Only animate if needed
			if (object.toString() != null && !object.toString().equals(output.getText())) {
				// Unchanged text is neither reset nor magnified, so repeated equal outputs do not
				// replay the animation.
				output.setText(object.toString());
				AnimationHelper.magnify(output);
			}
		}
	}

	public void setGoal(Object goal) {
		if (goal instanceof ProblemOutputDrawingSurface) {
			this.goal.setText("");
			Bitmap bitmap = createOutputBitmap((ProblemOutputDrawingSurface) goal);
			this.goal.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);
		} else {
			// Like setOutput, text clears any earlier bitmap, but the goal is set without the
			// change check or animation.
			this.goal.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			this.goal.setText(goal.toString());
		}
	}
	
	/**
	 * The surface is indexed by row then column, hence surface[y][x]. A 3 by 2 surface gives a 30
	 * by 20 bitmap, and the cell at x=1, y=0 fills pixels x 10 to 19, y 0 to 9.
	 */
	public Bitmap createOutputBitmap(ProblemOutputDrawingSurface output) {
		boolean[][] surface = output.getSurface();
		Bitmap bitmap = Bitmap.createBitmap(output.width() * DRAW_ZOOM, output.height() * DRAW_ZOOM, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < output.width(); x++) {
			for (int y = 0; y < output.height(); y++) {
				if (surface[y][x]) {
					int pixelStartX = x * DRAW_ZOOM;
					int pixelStartY = y * DRAW_ZOOM;
					for (int i = 0; i < DRAW_ZOOM; i++) {
						for (int j = 0; j < DRAW_ZOOM; j++) {
							bitmap.setPixel(pixelStartX + i, pixelStartY + j, bitmapDrawColor);
						}
					}
				}
			}
		}
		return bitmap;
	}
	
	public void setLabelGoal(String labelGoal) {
		this.labelGoal.setText(labelGoal);
	}
	
	/**
	 * Ids of 0 or less hide the image with GONE, so it takes no space in the row.
	 */
	public void setDrawable(int drawableResId) {
		if (drawableResId > 0) {
			drawableRight.setVisibility(VISIBLE);
			drawableRight.setImageResource(drawableResId);
		} else {
			drawableRight.setVisibility(GONE);
		}
	}
	
	public void setInputColor(int color) {
		input.setBackgroundColor(color);
	}
	
	/**
	 * Success and failure each set both the background colour and the matching arrow image,
	 * keeping the two in step.
	 */
	public void setOutputSuccessColor() {
		output.setBackgroundColor(getContext().getResources().getColor(R.color.input_green));
		outputArrow.setImageResource(R.drawable.output_triangle_success);
	}
	
	public void setOutputFailureColor() {
		output.setBackgroundColor(getContext().getResources().getColor(R.color.red));
		outputArrow.setImageResource(R.drawable.output_triangle_failure);
	}
	
	/**
	 * Only the goal text and separator are hidden; the goal label and goal container stay as they
	 * are.
	 */
	public void hideGoalView() {
		goal.setVisibility(View.GONE);
		separator.setVisibility(View.GONE);
	}
	
}
