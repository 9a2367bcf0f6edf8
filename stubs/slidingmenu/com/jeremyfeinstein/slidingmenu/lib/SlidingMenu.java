// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): a content view that slides
// aside to show a menu behind it (left, right, or both).
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lays the menu (and a secondary menu on the right in LEFT_RIGHT mode) behind the content, each
 * as wide as the screen less the behind offset. showMenu/showSecondaryMenu slide the content
 * aside, showContent slides it back; a tap on the uncovered content strip closes an open menu, and
 * unless the touch mode is TOUCHMODE_NONE a drag from the screen edge (TOUCHMODE_MARGIN) or from
 * anywhere (TOUCHMODE_FULLSCREEN) opens it.
 */
public class SlidingMenu extends ViewGroup {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private static final int ANIMATION_MS = 250;
    private static final int MARGIN_DP = 48;

    private final FrameLayout menu;
    private final FrameLayout secondaryMenu;
    private View content;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private float fadeDegree;
    /** -1: secondary menu open, 0: content, 1: menu open. */
    private int state = 0;

    private float downX;
    private boolean dragging;
    private boolean tracking;

    public SlidingMenu(Context context) {
        super(context);
        menu = new FrameLayout(context);
        secondaryMenu = new FrameLayout(context);
        menu.setVisibility(GONE);
        secondaryMenu.setVisibility(GONE);
        addView(menu);
        addView(secondaryMenu);
    }

    // ---- configuration ----

    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
        }
        this.mode = mode;
        requestLayout();
    }

    /**
     * Any value is stored here. The library instead throws IllegalStateException for a touch mode
     * other than TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE, and this stub treats an
     * unknown value like TOUCHMODE_NONE.
     */
    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    private void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        requestLayout();
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    /** How much the menu is dimmed while it is being uncovered (0 to 1). */
    public void setFadeDegree(float fadeDegree) {
        if (fadeDegree < 0 || fadeDegree > 1) {
            throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
        }
        this.fadeDegree = fadeDegree;
    }

    public void setMenu(View view) {
        menu.removeAllViews();
        menu.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSecondaryMenu(int res) {
        setSecondaryMenu(LayoutInflater.from(getContext()).inflate(res, secondaryMenu, false));
    }

    private void setSecondaryMenu(View view) {
        secondaryMenu.removeAllViews();
        secondaryMenu.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view);
    }

    /** Puts this menu in place of the activity's content view, which becomes the sliding content. */
    public void attachToActivity(Activity activity) {
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View view = contentParent.getChildAt(0);
        contentParent.removeView(view);
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (view.getBackground() == null) {
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            view.setBackgroundResource(a.getResourceId(0, 0));
            a.recycle();
        }
        setContent(view);
    }

    // ---- showing ----

    public void showMenu() {
        slideTo(mode == RIGHT ? -1 : 1);
    }

    public void showSecondaryMenu() {
        if (mode == LEFT_RIGHT) {
            slideTo(-1);
        }
    }

    public void showContent() {
        slideTo(0);
    }

    public boolean isMenuShowing() {
        return state != 0;
    }

    private int behindWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    /** The menu on a side: 1 is the left one (content slides right), -1 the right one. */
    private FrameLayout viewFor(int side) {
        return side == 1 || mode == RIGHT ? menu : secondaryMenu;
    }

    private void slideTo(final int target) {
        state = target;
        if (target != 0) {
            FrameLayout shown = viewFor(target);
            (shown == menu ? secondaryMenu : menu).setVisibility(GONE);
            shown.setVisibility(VISIBLE);
            requestLayout();
        }
        if (content == null) {
            return;
        }
        content.animate().cancel();
        content.animate().translationX(target * behindWidth()).setDuration(ANIMATION_MS)
                .setUpdateListener(animation -> fade())
                .withEndAction(() -> {
                    if (state == 0) {
                        menu.setVisibility(GONE);
                        secondaryMenu.setVisibility(GONE);
                    }
                    fade();
                });
    }

    /** Dims the menu being uncovered by fadeDegree times the part still covered. */
    private void fade() {
        // Here the fade sets the alpha of the menu views, so a partly covered menu turns
        // see-through. The library instead draws a black overlay over the behind view whose
        // opacity follows fadeDegree, which darkens the menu.
        int width = behindWidth();
        if (content == null || width == 0) {
            return;
        }
        float open = Math.min(1f, Math.abs(content.getTranslationX()) / width);
        float alpha = 1f - fadeDegree * (1f - open);
        menu.setAlpha(alpha);
        secondaryMenu.setAlpha(alpha);
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                if (state != 0) {
                    // a touch on the uncovered strip of the content closes the menu
                    tracking = state == 1 ? downX >= behindWidth() : downX <= behindOffset;
                    return tracking;
                }
                tracking = touchModeAbove == TOUCHMODE_FULLSCREEN
                        || (touchModeAbove == TOUCHMODE_MARGIN && inMargin(downX));
                return false;
            case MotionEvent.ACTION_MOVE:
                if (tracking && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean inMargin(float x) {
        int margin = (int) (MARGIN_DP * getResources().getDisplayMetrics().density);
        boolean left = mode != RIGHT && x <= margin;
        boolean right = mode != LEFT && x >= getWidth() - margin;
        return left || right;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) {
            return false;
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragging |= Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (state == 0 && dragging && allowed(dx > 0 ? 1 : -1)) {
                    viewFor(dx > 0 ? 1 : -1).setVisibility(VISIBLE);
                    content.setTranslationX(Math.max(-behindWidth(), Math.min(behindWidth(), dx)));
                    fade();
                }
                return true;
            case MotionEvent.ACTION_UP:
                tracking = false;
                if (state != 0 && !dragging) {
                    showContent();
                } else if (state == 0 && dragging && allowed(dx > 0 ? 1 : -1) && Math.abs(dx) > behindWidth() / 3f) {
                    slideTo(dx > 0 ? 1 : -1);
                } else {
                    slideTo(state);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                slideTo(state);
                return true;
            default:
                return true;
        }
    }

    /** Whether the menu on this side (1: left, -1: right) may open in the current mode. */
    private boolean allowed(int side) {
        return side == 1 ? mode != RIGHT : mode != LEFT;
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int full = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int behind = MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY);
        int tall = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        menu.measure(behind, tall);
        secondaryMenu.measure(behind, tall);
        if (content != null) {
            content.measure(full, tall);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        FrameLayout right = viewFor(-1);
        FrameLayout left = right == menu ? secondaryMenu : menu;
        left.layout(0, 0, left.getMeasuredWidth(), height);
        right.layout(width - right.getMeasuredWidth(), 0, width, height);
        if (content != null) {
            content.layout(0, 0, width, height);
            if (changed) {
                // a menu shown before the first layout, or a new size
                content.animate().cancel();
                content.setTranslationX(state * behindWidth());
                fade();
            }
        }
    }
}
