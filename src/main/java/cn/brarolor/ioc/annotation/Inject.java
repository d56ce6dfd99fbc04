/*
 * Runtime annotation for fields: an empty value falls back to the field's name, then to a type
 * match, to choose the bean.
 */
package cn.brarolor.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注释，用来注释需要系统进行属性注入的属性<br>
 * 此注释只能用在属性的注释上
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Inject {
    String value() default "";
}
