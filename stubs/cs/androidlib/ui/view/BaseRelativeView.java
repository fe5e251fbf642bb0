// Small working replacement of the app's base library (cs.androidlib): a RelativeLayout that binds
// its children to its View fields by name once inflated. bindViews does that for any holder.
package cs.androidlib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseRelativeView extends RelativeLayout {

    public BaseRelativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews(this, this);
    }

    /**
     * Sets each View field of the holder to the view under root whose id has the field's name, and
     * gives that view a click listener calling the holder's method of that name that takes a View.
     */
    public static void bindViews(final Object holder, View root) {
        for (Field field : holder.getClass().getDeclaredFields()) {
            int id = root.getResources().getIdentifier(field.getName(), "id", root.getContext().getPackageName());
            View view = id == 0 ? null : root.findViewById(id);
            if (view == null || !field.getType().isInstance(view)) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(holder, view);
                final Method method = holder.getClass().getDeclaredMethod(field.getName(), View.class);
                method.setAccessible(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            method.invoke(holder, v);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            } catch (NoSuchMethodException e) {
                // a view without a handler
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
