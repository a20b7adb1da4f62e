/*
 * Fills each View-typed field declared on the activity's own class by calling findViewById with
 * the R.id constant named like the field. Fields with no matching id, or whose lookup fails, stay
 * unset because the exception is caught and ignored. Superclass fields are not visited, since
 * getDeclaredFields covers only this class.
 */
package dev.elmerix.ixiaocun.util;

import android.app.Activity;
import android.view.View;

import dev.elmerix.ixiaocun.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 避免使用
 *
 */
public class ViewUtils {

    /**
     * 按字段名在R.id中查找同名id，反射绑定Activity中的View字段
     *
     * @param activity 要绑定View的Activity
     */
    public static void initView(Activity activity) {
        Class<?> clazz = activity.getClass();
        Field[] fields = clazz.getDeclaredFields();

        for (Field field : fields) {
            Class<?> type = field.getType();
            field.setAccessible(true);
            if (View.class.isAssignableFrom(type)) {
                try {
                    Method findViewById = clazz.getMethod("findViewById", int.class);
                    Field fieldId = R.id.class.getDeclaredField(field.getName());
                    Object id = fieldId.get(fieldId);
                    Object view = findViewById.invoke(activity, id);
                    field.set(activity, view);
                } catch (Exception e) {
                }
            }
        }
    }

}
