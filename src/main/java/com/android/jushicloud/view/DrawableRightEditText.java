/*
 * An EditText that uses the right-hand compound drawable from its layout as a clear button. The
 * drawable is captured once at construction, and setVisibles puts it back or removes it, keeping
 * the other three sides.
 */
package com.android.jushicloud.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText whose right-hand drawable is a clear icon: setVisibles shows or hides it, and a tap on
 * it empties the field.
 */
public class DrawableRightEditText extends EditText {

    private Drawable clearIcon;

    public DrawableRightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right drawable. If the layout sets none, clearIcon stays null and
        // setVisibles can never show one.
        clearIcon = getCompoundDrawables()[2];
    }

    public void setVisibles(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // Only a finger lifted over the icon clears the field, for example at x ≥ 350 when the
        // width is 400, the right padding 10 and the icon 40. super still handles the event, so
        // normal editing touches keep working.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getIntrinsicWidth()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
