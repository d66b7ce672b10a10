/*
 * Button that builds its text colours and a state-dependent drawable from layout attributes for
 * its normal, pressed and disabled states. The constructors that take attributes read them in
 * initCustomDrawable, which then calls updateEffDrawable to build a ColorStateList for the text
 * and, when both normal and pressed drawables exist, a StateListDrawable. invalidateDrawable
 * places that drawable either as the background or as one compound drawable, chosen by
 * drawableType. drawableStateChanged and verifyDrawable keep the built drawable following the
 * button's pressed and enabled state and allowed to redraw the view.
 */
package com.veldetro.project.gxapp.view.defindview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.veldetro.project.gxapp.R;

public class EffButton extends Button {

    /**
     * State sets in the order used by both the colour list and the drawable list: disabled first,
     * then unpressed, pressed and enabled.
     */
    public static final int[] STATE_UNENABLED = new int[]{-android.R.attr.state_enabled};
    public static final int[] STATE_UNPRESSED = new int[]{-android.R.attr.state_pressed};
    public static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};
    public static final int[] STATE_ENABLED = new int[]{android.R.attr.state_enabled};

    public static final int[][] TINT_STATE_BASE = new int[][]{
        STATE_UNENABLED, STATE_UNPRESSED, STATE_PRESSED, STATE_ENABLED
    };
    /**
     * Values for drawableType: 0 puts the drawable in the background, 1 to 4 put it at the start,
     * top, end or bottom as a compound drawable.
     */
    public static final int background = 0;
    public static final int left = 1;
    public static final int top = 2;
    public static final int right = 3;
    public static final int bottom = 4;

    /**
     * The built StateListDrawable, or a tinted form of it after setTint; null until both normal
     * and pressed drawables are present.
     */
    protected Drawable mBackground;
    /**
     * 正常时背景资源
     */
    public Drawable normalDrawable;
    /**
     * 按下时背景资源
     */
    public Drawable pressDrawable;

    /**
     * 不可用时背景资源
     */

    public Drawable unenableDrawable;
    /**
     * 正常字体颜色
     */
    public int normalTextColor = -1;
    /**
     * 按下时字体颜色
     */
    public int pressTextColor = -1;
    /**
     * 不可用时字体颜色
     */
    public int unenableTextColor = -1;

    public int drawableType = 0;

    /**
     * Reads no attributes, so the colours stay at -1 and mBackground stays null until the fields
     * are set and updateEffDrawable is called.
     */
    public EffButton(Context context) {
        super(context);
    }


    public EffButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomDrawable(context, attrs);
    }

    public EffButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomDrawable(context, attrs);
    }

    protected void initCustomDrawable(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EffButton);
        if (a != null) {
            normalDrawable = a.getDrawable(R.styleable.EffButton_eff_normalDrawable);
            pressDrawable = a.getDrawable(R.styleable.EffButton_eff_pressDrawable);
            if (pressDrawable == null && normalDrawable != null) {
                // A new instance from the normal drawable's constant state is used so the pressed
                // entry is not the same Drawable object as the normal one.
                pressDrawable = normalDrawable.getConstantState().newDrawable();
            }
            unenableDrawable = a.getDrawable(R.styleable.EffButton_eff_disableDrawable);
            // A colour the layout leaves out keeps the button's own text colour.
            normalTextColor = a.getColor(R.styleable.EffButton_eff_normalTextColor, getCurrentTextColor());
            pressTextColor = a.getColor(R.styleable.EffButton_eff_pressTextColor, getCurrentTextColor());
            unenableTextColor = a.getColor(R.styleable.EffButton_eff_disableTextColor, getCurrentTextColor());
            drawableType = a.getInt(R.styleable.EffButton_eff_drawableType, background);

            a.recycle();
            updateEffDrawable();
        }
    }

    /**
     * 更新背景和字体色
     */
    public void updateEffDrawable() {

        // Android takes the first matching entry, so the order decides the result: a disabled
        // button gets unenableTextColor; an enabled, unpressed one fails the first entry and
        // matches the second, giving normalTextColor; an enabled, pressed one fails the first two
        // and gets pressTextColor.
        int[][] states = new int[][]{
            new int[]{-android.R.attr.state_enabled}, //不可用
            new int[]{-android.R.attr.state_pressed}, //未按下
            new int[]{android.R.attr.state_pressed},
            new int[]{android.R.attr.state_enabled},
        };
        int[] colors = new int[]{
            unenableTextColor,
            normalTextColor,
            pressTextColor,
            normalTextColor
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        setTextColor(colorStateList);
        if (normalDrawable != null && pressDrawable != null) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            mBackground = stateListDrawable;
            // Each drawable reports to this view, which verifyDrawable accepts, so their changes
            // redraw the button.
            mBackground.setCallback(this);
            normalDrawable.setCallback(this);
            pressDrawable.setCallback(this);
            if (unenableDrawable != null) unenableDrawable.setCallback(this);
            // Same first-match order as the text colours, so pressed and unpressed states pick
            // their drawable before the final enabled entry is reached.
            stateListDrawable.addState(STATE_UNENABLED, unenableDrawable);
            stateListDrawable.addState(STATE_UNPRESSED, normalDrawable);
            stateListDrawable.addState(STATE_PRESSED, pressDrawable);
            stateListDrawable.addState(STATE_ENABLED, normalDrawable);
            invalidateDrawable();
        }
        invalidate();
    }

    /**
     * Any other drawableType value clears the background and sets no compound drawable, so the
     * drawable is not shown.
     */
    public void invalidateDrawable() {
        if (drawableType == background) {
            setBackgroundDrawable(mBackground);
        } else {
            setBackgroundDrawable(null);
            switch (drawableType) {
                case left:
                    setCompoundDrawablesRelativeWithIntrinsicBounds(mBackground, null, null, null);
                    break;
                case top:
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, mBackground, null, null);
                    break;
                case right:
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mBackground, null);
                    break;
                case bottom:
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, mBackground);
                    break;
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        // The current pressed and enabled state is pushed into the drawable before the superclass
        // handles the change, so the next draw shows the matching state.
        if (mBackground != null && mBackground.isStateful()) {
            mBackground.setState(getDrawableState());
            mBackground.invalidateSelf();
        }
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Returning true for these drawables lets their invalidation requests, routed through the
        // callbacks set in updateEffDrawable, repaint this view.
        return who == mBackground || super.verifyDrawable(who)
            || who == normalDrawable
            || who == pressDrawable
            || who == unenableDrawable;
    }

    /**
     * 设置tinit 颜色
     *
     * @param unpressColorTint
     * @param pressColorTint
     */
    public void setTint(int unpressColorTint, int pressColorTint) {
        // The disabled state is always tinted gray; both the unpressed and the enabled entries
        // take unpressColorTint, so only a press shows pressColorTint.
        ColorStateList tintColor = new ColorStateList(TINT_STATE_BASE,
            new int[]{
                Color.GRAY,
                unpressColorTint,
                pressColorTint,
                unpressColorTint,
            }
        );
        mBackground = Utils.tintDrawable(tintColor, mBackground);
        invalidateDrawable();
    }
}
