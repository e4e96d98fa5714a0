/*
 * Utility class with a private constructor that resolves a class's declared generic argument by
 * reflection.
 */
package com.evberio.clm.service.protocol.poly;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 取转换器子类声明的泛型实参，作为 Gson 解析的目标类型。
 */
public class ReturnType {

    private ReturnType() {
    }

    /**
     * 返回 clazz 直接父类的第一个泛型实参；父类没有泛型实参时沿继承链向上找，都没有时返回 Object。
     */
    public static Type getTypeParameter(Class<?> clazz) {
        Class<?> current = clazz;
        // Example: for C extends Base<List<X>> the first pass returns List<X>; for D extends C,
        // D's superclass C is not parameterized, so the loop climbs to C and returns the same
        // List<X>.
        while (current != null && current != Object.class) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                // Only the first argument is used; if the superclass is declared as Base<T>, a
                // TypeVariable comes back, not a concrete class.
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            current = current.getSuperclass();
        }
        return Object.class;
    }
}
