/*
 * Copies annotated fields into a fresh instance made through the class's no-arg constructor. clone
 * and deepClone both create that instance, then pass each class level to doClone. doClone copies
 * @Clonable fields by reference and sends @ClonableObject values through clone again. clone reads
 * only fields declared on the runtime class, while deepClone repeats doClone for each superclass
 * up to Object.
 */
package nd.sdp.android.im.core.utils.cloneUtils;

import java.lang.reflect.Field;

import nd.sdp.android.im.core.utils.cloneUtils.annotation.Clonable;
import nd.sdp.android.im.core.utils.cloneUtils.annotation.ClonableObject;

/**
 * 对象拷贝器
 *
 * 作用：通过反射新建同类型对象，并拷贝带注解的成员。
 *
 * 用法：类定义字段的时候加拷贝注解，要拷贝的类需要有无参构造函数。
 * 1. @Clonable 标注的成员直接复制引用（浅拷贝）。
 * 2. @ClonableObject 标注的成员通过 ObjectCloner.clone 再拷贝一份。
 * 例： ObjectCloner.clone(clonableDataClass)
 */
public class ObjectCloner {
	
	/**
	 * 浅拷贝，将自身类中具有标注含义的成员拷贝至新构建的类中。
	 * 
	 * @param clonableObject 可克隆行为类
	 * @return 新构建的拷贝对象，失败时返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T clone(T clonableObject) {
		if (clonableObject == null) {
			return null;
		}
		Object newInstance = null;
		try {
			newInstance = clonableObject.getClass().newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		if (newInstance == null) {
			return null;
		}
		try {
			// Inherited fields are not read here, so in the copy they keep the values the
			// constructor gave them.
			doClone(clonableObject, (T) newInstance, clonableObject.getClass());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return (T) newInstance;
	}
	
	/**
	 * 深拷贝，将自身及所有父类中具有标注含义的成员拷贝至新构建的类中。
	 * 
	 * @param clonableObject 可克隆行为类
	 * @return 新构建的拷贝对象，失败时返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deepClone(T clonableObject) {
		if (clonableObject == null) {
			return null;
		}
		Object newInstance = null;
		try {
			newInstance = clonableObject.getClass().newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		if (newInstance == null) {
			return null;
		}
		// 父类链拷贝
		Class<?> cls = clonableObject.getClass();
		while (cls != Object.class) {
			try {
				// If one level throws, the loop still moves on to the superclass, so the returned
				// copy can be partly filled.
				doClone(clonableObject, (T) newInstance, cls);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			cls = cls.getSuperclass();
		}
		return (T) newInstance;
	}

	protected static <T> void doClone(T clonableObject, T newInstance, Class<?> cls) throws IllegalAccessException {
		Field[] sourceFields = cls.getDeclaredFields();
		for (Field field : sourceFields) {
			// A field carrying both annotations is copied by reference, since this branch
			// continues before @ClonableObject is checked.
			Clonable clonable = field.getAnnotation(Clonable.class);
			if (clonable != null) {
				field.setAccessible(true);
				field.set(newInstance, field.get(clonableObject));
				continue;
			}
			ClonableObject clonableData = field.getAnnotation(ClonableObject.class);
			if (clonableData != null) {
				field.setAccessible(true);
				Object fieldObject = field.get(clonableObject);
				if (fieldObject != null) {
					// Nested values go through clone, not deepClone, even during a deep copy, so
					// their inherited fields are not copied; a null value leaves the target field
					// untouched.
					Object clonableObj = ObjectCloner.clone(fieldObject);
					field.set(newInstance, clonableObj);
				}
			}
		}
	}
	
}
