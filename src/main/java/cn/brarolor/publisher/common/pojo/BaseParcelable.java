/*
 * Parcels objects generically through reflection. writeToParcel gathers the values of the
 * parcelled fields into one list and writes it with writeList. createFromParcel reads that list
 * back and assigns the values to the same fields by position. Both sides use parcelledFields, so
 * the field order must be the same when writing and reading.
 */
package cn.brarolor.publisher.common.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brarolor.publisher.common.resource.BeanMapUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Parcels every instance field (BeanMapUtil.getAllFields, static and final ones left out) as it is,
 * in that order; the creators read them back into a new instance through createFromParcel.
 */
public abstract class BaseParcelable implements Parcelable {

	public void createFromParcel(Parcel source) {
		// The runtime class's loader lets readArrayList rebuild values whose types the subclass
		// defines.
		List values = source.readArrayList(getClass().getClassLoader());
		List<Field> fields = parcelledFields();
		try {
			for (int i = 0; i < fields.size(); i++) {
				fields.get(i).set(this, values.get(i));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		List values = new ArrayList();
		try {
			for (Field field : parcelledFields()) {
				values.add(field.get(this));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		dest.writeList(values);
	}

	private List<Field> parcelledFields() {
		List<Field> fields = new ArrayList<Field>();
		for (Object o : BeanMapUtil.getAllFields(getClass())) {
			Field field = (Field) o;
			if (!Modifier.isStatic(field.getModifiers()) && !BeanMapUtil.isFinal(field)) {
				// setAccessible lets private fields, including those declared in subclasses, be
				// read and set.
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
