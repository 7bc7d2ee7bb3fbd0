/*
 * Builds every child of the bar in code and positions them with RelativeLayout rules that refer to
 * generated view ids. Clicks on the back button, logo and both right icons arrive at onClick,
 * which forwards them by view identity to one IconOnClickListener. When the hosting context
 * implements that interface, init makes it the listener. The first non-null listener also fixes
 * which of those views show, using reflection for BaseAct subclasses. Public setters then change
 * the title, background, icons and badge.
 */
package com.xl.rent.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xl.rent.R;
import com.xl.rent.act.BaseAct;

/**
 * The app's title bar (declared in layouts as R.id.title_bar): a back button or logo on the left,
 * the title text (or the main title mark) in the middle and two right icons, the second with a
 * number badge. Clicks go to the IconOnClickListener, which is the hosting activity by default.
 * The children are built in code.
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * One callback per clickable view: backClick for the back text, leftIconClick for the logo,
     * icon1Click and icon2Click for the right icons.
     */
    public interface IconOnClickListener {
        void icon1Click();

        void backClick();

        void icon2Click();

        void leftIconClick();
    }

    /** Background colour of the bar (AdjustTitleBarScrollView fades it in). */
    static final int DEFAULT_COLOR = 0xffff6a3c;

    /**
     * Null until a listener is set; clicks are ignored while it is null.
     */
    private IconOnClickListener mListener;
    /**
     * Set by the first non-null listener so the visibility defaults are applied only once; later
     * listeners only take over the clicks.
     */
    private boolean mDefaultsApplied;

    private TextView mBack;
    private ImageView mLogo;
    private TextView mTitle;
    private TextView mMainTitleIcon;
    private ImageView mIcon1;
    private ImageView mIcon2;
    private TextView mIcon2Number;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Converts dp to pixels, truncating; for example 48dp at density 2.0 gives 96px.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        setMinimumHeight(dp(48));
        setBackgroundColor(DEFAULT_COLOR);

        // Back and logo share the same 48dp slot on the left; setIconOnClickListener shows only
        // one of them.
        mBack = new TextView(context);
        mBack.setId(View.generateViewId());
        mBack.setText("\u2039");
        mBack.setTextColor(Color.WHITE);
        mBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        mBack.setGravity(Gravity.CENTER);
        mBack.setContentDescription("back");
        LayoutParams lp = new LayoutParams(dp(48), dp(48));
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(mBack, lp);

        mLogo = new ImageView(context);
        mLogo.setId(View.generateViewId());
        mLogo.setImageResource(R.mipmap.ic_launcher);
        mLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mLogo.setPadding(dp(8), dp(8), dp(8), dp(8));
        mLogo.setVisibility(GONE);
        lp = new LayoutParams(dp(48), dp(48));
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(mLogo, lp);

        // mIcon2 is created before mIcon1 because mIcon1's LEFT_OF rule and the badge's ALIGN
        // rules need mIcon2's generated id.
        mIcon2 = newIcon(context, "icon2");
        lp = new LayoutParams(dp(48), dp(48));
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(mIcon2, lp);

        mIcon1 = newIcon(context, "icon1");
        lp = new LayoutParams(dp(48), dp(48));
        lp.addRule(LEFT_OF, mIcon2.getId());
        lp.addRule(CENTER_VERTICAL);
        addView(mIcon1, lp);

        // The badge is anchored to mIcon2's top-right corner with a 4dp inset. Its 16dp height and
        // 16dp minimum width make a circle for one digit, and wider text stretches it into an
        // oval.
        mIcon2Number = new TextView(context);
        mIcon2Number.setTextColor(Color.WHITE);
        mIcon2Number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mIcon2Number.setGravity(Gravity.CENTER);
        mIcon2Number.setMinWidth(dp(16));
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(Color.RED);
        mIcon2Number.setBackgroundDrawable(badge);
        mIcon2Number.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16));
        lp.addRule(ALIGN_TOP, mIcon2.getId());
        lp.addRule(ALIGN_RIGHT, mIcon2.getId());
        lp.topMargin = dp(4);
        lp.rightMargin = dp(4);
        addView(mIcon2Number, lp);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setGravity(Gravity.CENTER);
        // The title starts as the activity's title when the bar is inflated with an Activity
        // context.
        if (context instanceof Activity) {
            mTitle.setText(((Activity) context).getTitle());
        }
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        // Equal 96dp side margins keep the centred title clear of the two right icons (2 × 48dp)
        // and keep it centred.
        lp.leftMargin = dp(96);
        lp.rightMargin = dp(96);
        addView(mTitle, lp);

        // App-name mark that swaps with mTitle through setMainTitleIconVisibility; hidden by
        // default.
        mMainTitleIcon = new TextView(context);
        mMainTitleIcon.setTextColor(Color.WHITE);
        mMainTitleIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mMainTitleIcon.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        mMainTitleIcon.setText(R.string.app_name);
        mMainTitleIcon.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mMainTitleIcon, lp);

        mBack.setOnClickListener(this);
        mLogo.setOnClickListener(this);
        mIcon1.setOnClickListener(this);
        mIcon2.setOnClickListener(this);

        // This also applies the visibility defaults, so a bar in an activity that implements the
        // interface starts with the matching icons.
        if (context instanceof IconOnClickListener) {
            setIconOnClickListener((IconOnClickListener) context);
        }
    }

    /** A right icon with a visible placeholder (white ring) until a real image is set. */
    private ImageView newIcon(Context context, String desc) {
        // The 20dp ring sits in a 48dp view with 12dp padding on each side, leaving 24dp;
        // CENTER_INSIDE does not scale it up, so it stays 20dp and centred.
        ImageView icon = new ImageView(context);
        icon.setId(View.generateViewId());
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(dp(2), Color.WHITE);
        ring.setSize(dp(20), dp(20));
        icon.setImageDrawable(ring);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        icon.setPadding(dp(12), dp(12), dp(12), dp(12));
        icon.setContentDescription(desc);
        return icon;
    }

    @Override
    public void onClick(View v) {
        // Matches by reference against the stored children; any other view is ignored.
        if (mListener == null) {
            return;
        }
        if (v == mBack) {
            mListener.backClick();
        } else if (v == mLogo) {
            mListener.leftIconClick();
        } else if (v == mIcon1) {
            mListener.icon1Click();
        } else if (v == mIcon2) {
            mListener.icon2Click();
        }
    }

    /**
     * The first listener also decides what shows by default: a right icon shows when the listener
     * handles its click (overrides the empty BaseAct callback), and a listener handling the left
     * icon gets the logo instead of the back button.
     */
    public void setIconOnClickListener(IconOnClickListener listener) {
        // A null listener stops click delivery but leaves the current visibility as it is.
        mListener = listener;
        if (listener == null || mDefaultsApplied) {
            return;
        }
        mDefaultsApplied = true;
        // Example: a BaseAct subclass that overrides only icon1Click shows icon1 and the back
        // button, and hides icon2 and the logo.
        mIcon1.setVisibility(handles(listener, "icon1Click") ? VISIBLE : GONE);
        mIcon2.setVisibility(handles(listener, "icon2Click") ? VISIBLE : GONE);
        boolean left = handles(listener, "leftIconClick");
        mLogo.setVisibility(left ? VISIBLE : GONE);
        mBack.setVisibility(left ? GONE : VISIBLE);
    }

    /**
     * Listeners that are not BaseAct count as handling every click. For a BaseAct, getMethod finds
     * the public method, inherited or not; if BaseAct itself declares it, the subclass did not
     * override it, so the view stays hidden.
     */
    private static boolean handles(IconOnClickListener listener, String method) {
        if (!(listener instanceof BaseAct)) {
            return true;
        }
        try {
            return listener.getClass().getMethod(method).getDeclaringClass() != BaseAct.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public void setTitleName(String title) {
        mTitle.setText(title);
    }

    public void setBackgroud(int color) {
        setBackgroundColor(color);
    }

    /**
     * Does not change the back button, so both can be visible in the same left slot.
     */
    public void setLogoVisibility(int visibility) {
        mLogo.setVisibility(visibility);
    }

    /** The main title mark replaces the title text while shown. */
    public void setMainTitleIconVisibility(boolean visible) {
        mMainTitleIcon.setVisibility(visible ? VISIBLE : GONE);
        mTitle.setVisibility(visible ? GONE : VISIBLE);
    }

    /**
     * Replaces the placeholder ring and forces the icon visible, whatever the listener defaults
     * chose.
     */
    public void setRigth1Icon(int resId) {
        mIcon1.setImageResource(resId);
        mIcon1.setVisibility(VISIBLE);
    }

    /**
     * Hiding icon2 also hides the badge, but showing it again does not bring the badge back;
     * setIcon2Number or setIcon2NumberVisibility must do that.
     */
    public void setIcon2Visibility(int visibility) {
        mIcon2.setVisibility(visibility);
        if (visibility != VISIBLE) {
            mIcon2Number.setVisibility(GONE);
        }
    }

    /** A count above zero shows the badge, otherwise the badge is hidden. */
    public void setIcon2Number(int count) {
        // Examples: 150 shows "99+", 5 shows "5", and 0 or a negative count sets the text but
        // hides the badge.
        mIcon2Number.setText(count > 99 ? "99+" : String.valueOf(count));
        mIcon2Number.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /**
     * Sets visibility directly, ignoring the count, so a zero badge can be shown this way.
     */
    public void setIcon2NumberVisibility(int visibility) {
        mIcon2Number.setVisibility(visibility);
    }
}
