package com.calvivik.m.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被此注解的字段，不参与对比
 */


//注解的作用域（类、函数、字段）
@Target(ElementType.FIELD)
//注解使用生命周期（源码，加载到内存，）
@Retention(RetentionPolicy.RUNTIME)
public @interface DataAnnotationCompareExcept {

}
