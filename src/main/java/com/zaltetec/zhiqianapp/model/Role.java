/*
 * Declares Role, an annotation with no elements. Lacking @Retention, it is not visible to runtime
 * reflection.
 */
package com.zaltetec.zhiqianapp.model;

public @interface Role {
}
