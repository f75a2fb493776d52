/*
 * Finds an integer resource id by reflection on the app's generated R class. It picks the nested
 * class whose simple name equals type, then that class's public field named fieldName.
 */
package com.prinenor.mspbridgeplugin;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceLookup {
    /**
     * Retrieves the value of a resource field with reflection
     *
     * @param context   context
     * @param fieldName field name
     * @param type      resource type
     */
    public static int getResourceId(Context context, String fieldName, String type) {
        Class<?> clazz = null;
        String rClassName = context.getPackageName() + ".R";
        try {
            clazz = Class.forName(rClassName);
            Class<?>[] classes = clazz.getClasses();
            for (Class<?> resourceClass : classes) {
                if (resourceClass.getSimpleName().equals(type)) {
                    for (Field field : resourceClass.getFields()) {
                        if (field.getName().equals(fieldName)) {
                            // get(null) reads the static field, and its value is unboxed as the
                            // id.
                            return (Integer) field.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns 0 when no match is found or when any reflection step throws.
        return 0;
    }
}
