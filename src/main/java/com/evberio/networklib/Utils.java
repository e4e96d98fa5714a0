/*
 * A reflection helper that finds the type argument that a class or one of its ancestors binds in
 * its generic superclass.
 */
package com.evberio.networklib;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * networklib 内部工具
 */
final class Utils {

    private Utils() {
    }

    /**
     * 返回 clazz 直接父类的第一个泛型实参（如 new BaseCallConverter&lt;User&gt;(){} 得到 User）；
     * 父类没有泛型实参时沿继承链向上找，都没有时返回 Object。
     */
    static Type getTypeParameter(Class<?> clazz) {
        Class<?> current = clazz;
        while (current != null && current != Object.class) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                // The nearest parameterized superclass wins; if A extends B<String> and B<T>
                // extends C<Integer>, A yields String.
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            current = current.getSuperclass();
        }
        return Object.class;
    }
}
