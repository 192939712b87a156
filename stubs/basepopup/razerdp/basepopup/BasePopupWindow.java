// Stand-in for razerdp's BasePopupWindow (2.x API): a full-screen android.widget.PopupWindow built from onCreateContentView().
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context context;
    private final View contentView;
    private final PopupWindow popup;
    private boolean backPressEnable = true;
    private boolean dismissByCode;

    /** Builds the content now, so subclass field initialisers can look up its views. */
    public BasePopupWindow(Context context) {
        this.context = context;
        contentView = onCreateContentView();
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true) {
            // While back is disabled, this also blocks closing by an outside touch. In razerdp,
            // setBackPressEnable governs only the back key, and outside touches follow
            // setAllowDismissWhenTouchOutside.
            @Override
            public void dismiss() {
                // back key (and other framework closes) are ignored while back is disabled
                if (dismissByCode || backPressEnable) super.dismiss();
            }
        };
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : contentView.<T>findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public void setBackPressEnable(boolean enable) {
        backPressEnable = enable;
    }

    public void setAllowDismissWhenTouchOutside(boolean allow) {
        popup.setOutsideTouchable(allow);
    }

    /** Shows over the activity's decor view, waiting until that view is attached to its window. */
    public void showPopupWindow() {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity) || ((Activity) c).isFinishing()) return;
        final View decor = ((Activity) c).getWindow().getDecorView();
        if (decor.getWindowToken() == null) {
            decor.post(new Runnable() {
                @Override
                public void run() {
                    showPopupWindow();
                }
            });
            return;
        }
        if (!popup.isShowing()) popup.showAtLocation(decor, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        dismissByCode = true;
        try {
            popup.dismiss();
        } finally {
            dismissByCode = false;
        }
    }
}
