/*
 * A reusable row built as a LinearLayout. A title sits on one side and a message on the other,
 * with an optional arrow and a divider line. The two-argument constructor inflates the row layout
 * into itself and reads XML attributes to set sizes, colours, paddings, an optional left icon and
 * initial texts. The public setters change those child views at run time. The title, message and
 * line views are only looked up in that constructor.
 */
package com.veldetro.project.gxapp.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;

public class MyItemTextView extends LinearLayout {
    private View rootView; //自定义组合视图的布局

    private TextView tv_title, tv_msg;
    private View vw_line;

    public MyItemTextView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and finds the child views, so the setters rely on
     * the row having been built through it.
     */
    public MyItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //把自己编写的自定义样式 获取出来
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.utils_MyItemTextView);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children directly inside this
        // LinearLayout.
        rootView = inflater.inflate(R.layout.utils_widget_itemtextview, this);

        boolean line_visiable = typedArray.getBoolean(R.styleable.utils_MyItemTextView_item_lineVisible, true);
        // getDimension returns pixels, and the font_14 default is also read in pixels. That is why
        // both text sizes are later applied with COMPLEX_UNIT_PX.
        float add_font_size = typedArray.getDimension(R.styleable.utils_MyItemTextView_item_titleSize, context.getResources().getDimension(R.dimen.font_14));
        boolean next_visiable = typedArray.getBoolean(R.styleable.utils_MyItemTextView_item_nextVisible, true);

        // The right padding is applied to the message and the left padding to the title. Both
        // default to 0.
        int add_paddingRight = typedArray.getDimensionPixelOffset(R.styleable.utils_MyItemTextView_item_paddingRight, 0);
        int add_paddingLeft = typedArray.getDimensionPixelOffset(R.styleable.utils_MyItemTextView_item_paddingLeft, 0);

        int add_msg_color = typedArray.getColor(R.styleable.utils_MyItemTextView_item_msgColor, context.getResources().getColor(R.color.black));
        int add_line_color = typedArray.getColor(R.styleable.utils_MyItemTextView_item_lineColor, context.getResources().getColor(R.color.line_grey));

        int add_title_color = typedArray.getColor(R.styleable.utils_MyItemTextView_item_titleColor, context.getResources().getColor(R.color.black));
        float add_msg_font_size = typedArray.getDimension(R.styleable.utils_MyItemTextView_item_msgSize, context.getResources().getDimension(R.dimen.font_14));


        Drawable add_drawableLeft = typedArray.getDrawable(R.styleable.utils_MyItemTextView_item_drawableLeft);
        int add_drawablePadding = typedArray.getDimensionPixelOffset(R.styleable.utils_MyItemTextView_item_drawablePadding, 0);

        tv_title = (TextView)rootView.findViewById(R.id.tv_title);
        tv_msg = (TextView)rootView.findViewById(R.id.tv_msg);
        vw_line = rootView.findViewById(R.id.vw_line);

        //初始化值设置
        hasNext(next_visiable);
        setMsgColor(add_msg_color);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, add_font_size);
        tv_title.setTextColor(add_title_color);
        tv_title.setPadding(add_paddingLeft,0,0,0);

        // setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
        // size first. Without this the icon could draw with empty bounds.
        if(add_drawableLeft!=null){
            add_drawableLeft.setBounds(0, 0, add_drawableLeft.getMinimumWidth(), add_drawableLeft.getMinimumHeight());
            tv_title.setCompoundDrawablePadding(add_drawablePadding);
            tv_title.setCompoundDrawables(add_drawableLeft, null, null, null);
        }

        // getString returns null when the attribute is absent. The setters ignore null, so the
        // layout's own text stays.
        setTitle(typedArray.getString(R.styleable.utils_MyItemTextView_item_title));
        setMsg(typedArray.getString(R.styleable.utils_MyItemTextView_item_msg));

        tv_msg.setPadding(0,0,add_paddingRight,0);
        tv_msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, add_msg_font_size);

        int padding_left = this.getPaddingLeft();
        int padding_right = this.getPaddingRight();
        int padding_top = this.getPaddingTop();
        int padding_bottom = this.getPaddingBottom();

        vw_line.setVisibility(line_visiable ? View.VISIBLE : View.GONE);
        vw_line.setBackgroundColor(add_line_color);

        this.setPadding(padding_left, padding_top, padding_right, padding_bottom);

        // The TypedArray is recycled only after every attribute has been read, because values
        // cannot be read from it after recycling.
        typedArray.recycle();
    }

    /**
     * This replaces only the left drawable. The drawable padding set in the constructor still
     * applies.
     */
    public void setIcon(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_title.setCompoundDrawables(drawable, null, null, null);
    }

    public void setLine(boolean v) {
        vw_line.setVisibility(v ? View.VISIBLE : View.GONE);
    }

    public void setTitle(SpannableString titleText){
        if (titleText != null) {
            tv_title.setText(titleText);
        }
    }

    public void setTitle(String titleText) {
        if (titleText != null) {
            tv_title.setText(titleText);
        }
    }

    /**
     * Any spans set through the SpannableString overload are dropped by toString.
     */
    public String getTitle(){
        return tv_title.getText().toString();
    }

    /**
     * GONE is used, so a hidden message takes no space in the row.
     */
    public void visiableMsg(boolean visiable){
        tv_msg.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void setMsg(String msgText) {
        if (msgText != null) {
            tv_msg.setText(msgText);
        }
    }

    /**
     * Resource id 0 means no drawable, so false removes the arrow. The intrinsic-bounds variant
     * sizes the arrow without a separate setBounds call.
     */
    public void hasNext(boolean next){
        tv_msg.setCompoundDrawablesWithIntrinsicBounds(0, 0, next ? R.mipmap.next : 0, 0);
    }

    public void setMsgColor(int color){
        tv_msg.setTextColor(color);
    }
}
