/*
 * Converts between objects and string maps through reflection. toBean creates an instance with the
 * no-argument constructor and passes it to fillBean. fillBean walks the declared fields of the
 * class and its superclasses, skips final fields and those marked IgnoreField, and calls the
 * matching setXxx with the map's string converted by parseValue. toMap goes the other way through
 * getXxx. toQueryString joins any map into key=value pairs, and both directions use the shared
 * BrarolorApp.dateTimeFormat for dates.
 */
package cn.brarolor.publisher.common.resource;

import android.annotation.SuppressLint;
import android.util.Log;

import cn.brarolor.ioc.annotation.IgnoreField;
import cn.brarolor.publisher.BrarolorApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bean和Map相互转换的工具类。
 *
 */
@SuppressLint("DefaultLocale")
public final class BeanMapUtil {
    
    /**
     * Any failure, such as a class without an accessible no-argument constructor, is printed and
     * null is returned.
     */
    public static Object toBean(Map map, Class clazz) {
        try {
            return fillBean(map, clazz.newInstance());
        } 
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Mutates and returns the same bean. Only keys present in the map are applied, so absent
     * fields keep their current values. If one exception is thrown, the loop stops and later
     * fields are left untouched, but the bean is still returned.
     */
    public static Object fillBean(Map map, Object bean) {
        try {
            Class clazz = bean.getClass();
            List<Field> fields = getAllFields(clazz);
            for (Field field : fields) {
                if (isFinal(field) || isIgnored(field)) {
                    continue;
                }
                
                Class fieldType = field.getType();
                String fieldName = field.getName();
               
                // The setter name is "set" plus the field name with its first letter upper-cased,
                // so field "issueNumber" gives "setIssueNumber". The setter must take exactly the
                // field's declared type, because findMethod matches parameter types exactly.
                StringBuilder setterName = new StringBuilder(); 
                setterName.append("set");
                setterName.append(fieldName.substring(0, 1).toUpperCase());
                setterName.append(fieldName.substring(1, fieldName.length()));
                Method setter = findMethod(clazz, setterName.toString(), fieldType);

                if (map.containsKey(fieldName)) {
                    // Map values are cast to String, so the map is expected to hold strings such
                    // as the ones toMap produces.
                    setter.invoke(bean, parseValue(fieldType, (String) map.get(fieldName)));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return bean;
    }
    
    /**
     * Each non-final field without IgnoreField is read through getXxx and stored as a String. Null
     * becomes "", a Date is formatted with BrarolorApp.dateTimeFormat, and anything else uses
     * toString. Any failure returns null.
     */
    public static Map toMap(Object bean) {
        try {
            Map result = new HashMap();
            Class clazz = bean.getClass();
            List<Field> fields = getAllFields(clazz);
            for (Field field : fields) {
                if (isFinal(field) || isIgnored(field)) {
                    continue;
                }
                
                String fieldName = field.getName();
                StringBuilder getterName = new StringBuilder();
                getterName.append("get");
                getterName.append(fieldName.substring(0, 1).toUpperCase());
                getterName.append(fieldName.substring(1, fieldName.length()));
                // The getter must take no arguments, and its lookup climbs superclasses the same
                // way the setter lookup does.
                Method getter = findMethod(clazz, getterName.toString());

                Object value = getter.invoke(bean);
                String str = "";
                if (value != null) {
                    str = value.toString();
                }
                // This check runs after toString, so for a Date the formatted text replaces the
                // default toString output.
                if (value instanceof Date) {
                	str = BrarolorApp.dateTimeFormat.format(value);
                }
                
                result.put(fieldName, str);
            }
            
            return result;
        }
        catch (Exception e) {
            Log.i("objectUtil", "convert object to map error!", e);
        }
        
        return null;
    }
    
    /**
     * Values are joined by string concatenation, so a null value becomes "null", and nothing is
     * URL-encoded. The pair order follows the map's iteration order, and an empty map gives "".
     * For example, {a=1, b=x} gives "a=1&b=x" or "b=x&a=1".
     */
    public static String toQueryString(Map map) {
        StringBuffer resultSb = new StringBuffer();
        Set<Map.Entry> set = map.entrySet();
        for (Map.Entry entry : set) {
            if (resultSb.length() > 0) {
                resultSb.append("&");
            }

            resultSb.append((String) entry.getKey() + "=" + entry.getValue());
        }
        
        return resultSb.toString();
    }
    
    /**
     * Picks a conversion by the type's simple name. Numeric and Boolean types, boxed or primitive,
     * map "" to zero or false. Character takes the first char, or null for "". Date parses with
     * BrarolorApp.dateTimeFormat and gives null for "" or on a parse error, and any other type
     * gives null. An unparsable number throws NumberFormatException, which ends fillBean's loop.
     */
    private static Object parseValue(Class type, String val) {
        Object ret = null;
        String simpleName = type.getSimpleName();
        if ("Integer".equals(simpleName) || "int".equals(simpleName)) {
            ret = "".equals(val) ? 0 : Integer.valueOf(val);
        }
        else if ("String".equals(simpleName)) {
            ret = val;
        }
        else if ("Float".equalsIgnoreCase(simpleName)) {
            ret = "".equals(val) ? Float.valueOf(0) : Float.valueOf(val);
        }
        else if ("Double".equalsIgnoreCase(simpleName)) {
            ret = "".equals(val) ? Double.valueOf(0) : Double.valueOf(val);
        }
        else if ("Boolean".equalsIgnoreCase(simpleName)) {
        	ret = "".equals(val) ? false : Boolean.valueOf(val);
        }
        else if ("Long".equalsIgnoreCase(simpleName)) {
        	ret = "".equals(val) ? Long.valueOf(0) : Long.valueOf(val);
        }
        else if ("Short".equalsIgnoreCase(simpleName)) {
        	ret = "".equals(val) ? Short.valueOf((short) 0) : Short.valueOf(val);
        }
        else if ("Character".equals(simpleName) || "char".equals(simpleName)) {
        	ret = "".equals(val) ? null : val.charAt(0);
        }
        else {
            if (!"".equals(val)) {
                if ("Date".equalsIgnoreCase(simpleName)) {
                	try {
                		ret = BrarolorApp.dateTimeFormat.parse(val);  
					} catch (ParseException e) {
						e.printStackTrace();
					}
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Searches clazz and then each superclass up to and including Object, and returns the first
     * declared method with that name and exact parameter types, or null if none is found.
     */
    private static Method findMethod(Class clazz, String methodName, Class... parameterTypes) {  
        Method method = null;  
  
        while (method == null) {  
            try {  
                method = clazz.getDeclaredMethod(methodName, parameterTypes);  
            }
            catch (NoSuchMethodException nsme) {  
                //skip class and try ancestor
            }  
            
            // The Object check comes after the lookup, so Object's own methods are still searched
            // before the loop ends.
            if (clazz.getName().equals(Object.class.getName())) {  
                break;  
            }  
            clazz = clazz.getSuperclass();  
        }  
        return method;  
    }  
    
    /**
     * Collects the declared fields of clazz and then of each superclass, subclass first, and stops
     * before Object. Static fields are included as well. A null clazz gives an empty list.
     */
    public static List getAllFields(Class clazz) {
        List fieldList = new ArrayList();
        if (clazz != null) {
            while (clazz != null && !clazz.getName().equals(Object.class.getName())) {
                Field[] fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    fieldList.add(field);
                }
                clazz = clazz.getSuperclass();
            }
        }
        
        return fieldList;
    }
    
    public static boolean isFinal(Field field) {
        return Modifier.isFinal(field.getModifiers());
    }
    
    private static boolean isIgnored(Field field) {
        return field.isAnnotationPresent(IgnoreField.class);
    }
}
