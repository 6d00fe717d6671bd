/*
 * A horizontal drawer row with an icon and a label, both taken from the view's XML attributes.
 * Every constructor ends in applyAttributes, which inflates the row layout, binds its views and
 * applies the label and icon. It then sets the theme's selectable item background for touch
 * feedback. Subclasses change the row by overriding getLayout.
 */
package com.lormetia.frontback.navigation.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.styles.AttrStyleables;

public class MenuItemView extends LinearLayout {

    @BindView(R.id.text) TextView text;
    @BindView(R.id.icon) ImageView icon;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs);
    }

    /**
     * Runs during construction, so a getLayout override is called before the subclass's own fields
     * are initialised. ButterKnife.bind resolves the binding for the runtime class, so a
     * subclass's extra views are bound here too.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(getLayout(), this);
        setOrientation(HORIZONTAL);

        ButterKnife.bind(this);

        // Load attributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                AttrStyleables.MenuItemView,
                0, 0);

        // A missing icon yields resource id 0.
        try {
            // A missing label gives null, which capitalize passes through unchanged.
            String labelValue = a.getString(R.styleable.MenuItemView_miv_label);
            text.setText(capitalize(labelValue));
            int resId = a.getResourceId(R.styleable.MenuItemView_miv_icon, 0);
            icon.setImageResource(resId);
        } finally {
            a.recycle();
        }

        // Reads selectableItemBackground from the current theme so the row shows the theme's
        // pressed feedback. The array is recycled in finally, like the first one.
        final TypedArray backgroundAttrs = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });

        try {
            ViewCompat.setBackground(this, backgroundAttrs.getDrawable(0));
        } finally {
            backgroundAttrs.recycle();
        }
    }

    /**
     * Uppercases only the first character, using the default locale: "home" becomes "Home" and "a"
     * becomes "A". Null and empty labels are returned as they are.
     */
    private String capitalize(String label) {
        if (!TextUtils.isEmpty(label)) {
            if (label.length() > 1) {
                label = label.substring(0, 1).toUpperCase() + label.substring(1);
            } else {
                label = label.toUpperCase();
            }
        }
        return label;
    }

    /**
     * Package-private hook overridden by BadgedMenuItemView. The returned layout must contain
     * R.id.text and R.id.icon.
     */
    int getLayout() {
        return R.layout.drawer_navigation_item;
    }
}
