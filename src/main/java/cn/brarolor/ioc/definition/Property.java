/*
 * Name and ref pair read from a property element. Equality and the hash use only the name, so two
 * properties with the same name but different refs count as equal.
 */
package cn.brarolor.ioc.definition;

/**
 * Bean属性值
 * 
 */
public final class Property {
	/** 属性的字段名字 */
	private String name;
	/** 属性值 */
	private String ref;
	
	/**
	 * 带有属性的名字和值的有参数构造器
	 * 
	 * @param name 属性的名字
	 * @param ref 属性值
	 */
	public Property(String name, String ref) {
		this.name = name;
		this.ref = ref;
	}

	/**
	 * 获取属性的名字
	 * 
	 * @return 属性的名字
	 */
	public final String getName() {
		return name;
	}

	/**
	 * 获取属性值
	 * 
	 * @return 属性值
	 */
	public final String getRef() {
		return ref;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Property other = (Property) obj;
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		// The ref is ignored here, so ("a","x") equals ("a","y"), and BeanDefinition.addProperty
		// keeps only the first property named a.
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

}
