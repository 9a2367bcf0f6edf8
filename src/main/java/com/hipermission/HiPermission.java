/*
 * Builds a permission check through chained setters, then checkMutiPermission sorts the items into
 * those already granted and those missing, and reports each granted one at once through
 * onGuarantee. With none missing it ends in onFinish. When the context is not an Activity, each
 * missing one is reported denied. Otherwise a dialog lists the missing ones. Its positive button
 * hands the items, the missing indices and the callback to a RequestFragment with no view, added
 * to the Activity; that fragment makes the system request and maps each result back to the item's
 * index. Dismissing the dialog any other way ends in onClose.
 */
package com.hipermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a list of permissions. When some are missing it explains them in a dialog (title, msg,
 * each one's icon and name), then requests them through the Activity and reports each one.
 */
public class HiPermission {
    /**
     * Used for the permission check, the views and the dialog; the missing permissions can be
     * requested only when it is an Activity.
     */
    private final Context context;
    private String title = "";
    private String msg = "";
    /**
     * Positions in this list are the position values passed to every callback.
     */
    private List<PermissionItem> items = new ArrayList<>();
    /**
     * Zero leaves the dialog's default window animations.
     */
    private int animStyle;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission title(String title) {
        this.title = title;
        return this;
    }

    public HiPermission msg(String msg) {
        this.msg = msg;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    /** Window animations of the explanation dialog. */
    public HiPermission animStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public void checkMutiPermission(final PermissionCallback callback) {
        // Holds indices into items, not permissions, in list order; the fragment reads this same
        // list to map each grant result back to its position.
        final List<Integer> missing = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // For example, with three items and only the second granted, onGuarantee(…, 1) fires
            // here and missing becomes [0, 2].
            if (ContextCompat.checkSelfPermission(context, items.get(i).permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(i);
            } else {
                callback.onGuarantee(items.get(i).permission, i);
            }
        }
        // An empty items list also ends here, with onFinish and no other callback.
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        // Without an Activity no fragment can be added, so each missing permission is reported
        // denied, and neither onFinish nor onClose follows.
        if (!(context instanceof Activity)) {
            for (int i : missing) callback.onDeny(items.get(i).permission, i);
            return;
        }
        final Activity activity = (Activity) context;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at density 2 this is 32 px, giving 16 px top padding, 64 px square
        // icons and 16 px between each icon and its name.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad / 2, pad, 0);
        if (msg.length() > 0) {
            TextView text = new TextView(context);
            text.setText(msg);
            list.addView(text);
        }
        for (int i : missing) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView icon = new ImageView(context);
            icon.setImageResource(items.get(i).permissionIconRes);
            row.addView(icon, 2 * pad, 2 * pad);
            TextView name = new TextView(context);
            name.setText(items.get(i).permissionName);
            name.setPadding(pad / 2, 0, 0, 0);
            row.addView(name);
            list.addView(row);
        }
        // An array, so the anonymous listeners can change it. The click runs before the dialog
        // dismisses itself, so a dismiss after the positive button finds it true and skips
        // onClose, while back or a touch outside ends in onClose.
        final boolean[] asked = {false};
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(list)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        asked[0] = true;
                        RequestFragment fragment = new RequestFragment();
                        fragment.items = items;
                        fragment.missing = missing;
                        fragment.callback = callback;
                        // commitAllowingStateLoss does not throw if the Activity has already saved
                        // its state.
                        activity.getFragmentManager().beginTransaction().add(fragment, "HiPermission").commitAllowingStateLoss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (!asked[0]) callback.onClose();
                    }
                })
                .create();
        dialog.show();
        // Set after show, once the dialog's window exists.
        if (animStyle != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(animStyle);
        }
    }

    /** Asks for the missing permissions once it is attached, and reports the answer. */
    public static class RequestFragment extends Fragment {
        /**
         * Set directly by checkMutiPermission before the fragment is added and not saved, so a
         * fragment recreated by the system has them null.
         */
        List<PermissionItem> items;
        List<Integer> missing;
        PermissionCallback callback;
        /**
         * onResume runs again when the system's permission dialog closes, so this flag keeps the
         * request from being made twice.
         */
        private boolean requested;

        @Override
        public void onResume() {
            super.onResume();
            // A recreated fragment has no callback and asks for nothing.
            if (callback == null || requested) return;
            requested = true;
            String[] names = new String[missing.size()];
            // Permission strings in missing order, so result i belongs to position missing.get(i).
            for (int i = 0; i < names.length; i++) names[i] = items.get(missing.get(i)).permission;
            requestPermissions(names, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // A fragment recreated without its fields only removes itself.
            if (callback == null || missing == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // An empty result, as when the request is interrupted, leaves all false and fires no
            // callback.
            boolean all = grantResults.length == missing.size();
            for (int i = 0; i < grantResults.length; i++) {
                int position = missing.get(i);
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGuarantee(items.get(position).permission, position);
                } else {
                    all = false;
                    callback.onDeny(items.get(position).permission, position);
                }
            }
            // The fragment is removed whatever the outcome; onFinish follows only when every
            // missing permission came back granted.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (all) callback.onFinish();
        }
    }
}
