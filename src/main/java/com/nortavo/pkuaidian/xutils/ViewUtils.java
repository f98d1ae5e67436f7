/*
 * Sets fields marked with @ViewInject to the view found under a root by the annotated id, using
 * reflection. inject(Object, View) walks the handler's class and then its superclasses. It stops
 * at the first class whose name starts with android. or java., so framework classes are never
 * scanned.
 */
package com.nortavo.pkuaidian.xutils;

import android.app.Activity;
import android.view.View;

import com.nortavo.pkuaidian.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * 把带 @ViewInject 的字段设为对应 id 的控件
 */
public class ViewUtils {

    public static void inject(Activity activity) {
        // The decor view is the window's root, so setContentView must have run before this call or
        // no views are found and every field stays unchanged.
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View root) {
        for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java."))
                break;
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null)
                    continue;
                View view = root.findViewById(inject.value());
                // A missing id leaves the field as it was instead of setting it to null.
                if (view == null)
                    continue;
                try {
                    field.setAccessible(true);
                    // The field's declared type must accept the found view's class, because set
                    // checks the assignment at runtime.
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
