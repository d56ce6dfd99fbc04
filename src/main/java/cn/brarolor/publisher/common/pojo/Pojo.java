/*
 * Base for the data objects: parses a server reply envelope, and derives equality, copying, column
 * names and ContentValues from the object's fields through BeanMapUtil. The JSON constructors read
 * the code and message, and pass the data object to initFromJsonObject only when the code is 200
 * and that object is present; subclasses override the hook to fill their own fields. The getInt,
 * getLong, getJSONArray, getJSONObject and getDate helpers turn raw strings into values, yielding
 * 0 or null instead of throwing.
 */
package cn.brarolor.publisher.common.pojo;

import android.content.ContentValues;

import cn.brarolor.ioc.annotation.IgnoreField;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.resource.BeanMapUtil;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * pojo的基类
 * 
 */
public abstract class Pojo extends BaseParcelable {

	// 返回相应代码
	@IgnoreField
	protected int resultCode;
	// 返回结果http message
	@IgnoreField
	protected String resultMessage;
	/**
	 * 网站数据库的主键
	 */
	protected Integer id;

	public Pojo() {
	}

	public Pojo(JSONObject jsonObject) {
		// 获取返回值与描述
		this.resultCode = jsonObject.optInt("code");
		// optInt gives 0 and optString an empty string for a missing key, so a reply without a
		// code is treated as unsuccessful and its data is ignored.
		this.resultMessage = jsonObject.optString("message");

		// 如果返回值为200，说明成功得到返回数据
		if (resultCode == 200) {
			JSONObject dataObject = jsonObject.optJSONObject("data");
			if (dataObject != null) {
				// Runs inside this constructor, so it executes before the subclass's field
				// initializers and constructor body.
				initFromJsonObject(dataObject);
			}
		}
	}

	/**
	 * 从JSONObject初始化
	 * 
	 * @param jsonObject json对象
	 */
	protected void initFromJsonObject(JSONObject jsonObject) {

	}

	public Pojo(String key, JSONObject jsonObject) {

		// 获取返回值与描述
		this.resultCode = jsonObject.optInt("code");
		this.resultMessage = jsonObject.optString("message");

		// 如果返回值为200，说明成功得到返回数据
		if (resultCode == 200) {
			JSONObject dataObject = jsonObject.optJSONObject("data");
			if (dataObject != null) {
				// If data has no object under key, null is passed on; the default hook ignores it,
				// but overrides must allow for it.
				initFromJsonObject(dataObject.optJSONObject(key));
			}
		}
	}

	@Override
	public Pojo clone() {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		Class c = getClass();
		Pojo pojo = null;

		try {
			// Needs a public no-argument constructor; if it fails, the catch leaves pojo null and
			// null is returned.
			pojo = (Pojo) c.getConstructor().newInstance();
			List<Field> fields = BeanMapUtil.getAllFields(c);
			for (int i = 0; i < fields.size(); i++) {
				Field f = fields.get(i);
				f.setAccessible(true);
				// Copies each value by reference, so nested objects are shared; an exception here
				// returns the copy with only the earlier fields set.
				f.set(pojo, f.get(this));
			}

		} catch (Exception e) {

		}
		return pojo;

	}

	/**
	 * 比较所有字段的值，全部相同则两个对象相同
	 */
	@Override
	public boolean equals(Object obj) {
		// Classes must match exactly by name, so a subclass instance never equals an instance of
		// its parent type.
		if (obj == null || !obj.getClass().getName().equals(getClass().getName())) {
			return false;
		}

		Map<String, String> currentFields = BeanMapUtil.toMap(this);
		Map<String, String> otherFields = BeanMapUtil.toMap(obj);

		Set<Entry<String, String>> set = currentFields.entrySet();
		// Only this object's keys are walked; a key present only in the other map is not compared.
		for (Iterator<Entry<String, String>> iterator = set.iterator(); iterator.hasNext();) {
			Entry<String, String> next = iterator.next();

			String value = next.getValue();
			String otherValue = otherFields.get(next.getKey());
			if (value == null) {
				if (otherValue != null) {
					return false;
				}
			} else if (!value.equals(otherValue)) {
				return false;
			}
		}

		return true;
	}

	public String[] getColumns() {
		Map<String, String> map = BeanMapUtil.toMap(this);
		Set<String> keySet = map.keySet();
		// Column order is the iteration order of the map's key set.
		String[] columns = new String[keySet.size()];
		int i = 0;
		for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			columns[i++] = key;
		}
		return columns;
	}

	/**
	 * 获取JSONObject里面的日期数据 <br>
	 * 日期与时间之间的T会被替换为空格后再解析
	 * 
	 * @param object
	 *            json对象
	 * @param name
	 *            属性的名称
	 * @return Date
	 */
	public Date getDate(JSONObject object, String name) {

		String date = object.optString(name);
		Date result = null;
		if (date != null && !"".equals(date)) {
			// Every T in the string becomes a space, not only the one between date and time,
			// before BrarolorApp.dateTimeFormat parses it; a parse failure is printed and null
			// returned.
			date = date.replace('T', ' ');
			try {
				result = BrarolorApp.dateTimeFormat.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * 取得网站数据库的主键
	 * 
	 * @return 网站数据库的主键
	 */
	public Integer getId() {
		return id;
	}

	public int getInt(String str) {
		int result = 0;
		if (str != null) {
			try {
				// Null or non-numeric text such as "abc" yields 0, so a stored 0 cannot be told
				// apart from a failed parse.
				result = Integer.valueOf(str);
			} catch (Exception e) {

			}
		}
		return result;
	}

	/**
	 * 解析JSONArray的安全方法，解析失败时返回null<br>
	 * 
	 * @param str
	 *            JSONArray字符串
	 * @return JSONArray
	 */
	public JSONArray getJSONArray(String str) {
		JSONArray result = null;
		if (str != null) {
			try {
				result = new JSONArray(str);
			} catch (Exception e) {

			}
		}
		return result;
	}

	/**
	 * 解析JSONObject的安全方法，解析失败时返回null<br>
	 * 
	 * @param str
	 *            JSONObject字符串
	 * @return JSONObject对象
	 */
	public JSONObject getJSONObject(String str) {
		JSONObject result = null;
		if (str != null) {
			try {
				result = new JSONObject(str);
			} catch (Exception e) {

			}
		}
		return result;
	}

	public Long getLong(String str) {
		Long result;
		if (str == null) {
			result = 0L;
		} else {
			try {
				// Same rule as getInt: null or unparsable text gives 0L rather than null.
				result = Long.valueOf(str);
			} catch (Exception e) {
				result = 0L;
			}
		}
		return result;
	}

	/**
	 * 获取返回代码，要判断对象是否有可用数据，首先得看返回代码是否为200
	 * 
	 * @return 返回代码
	 */
	public int getResultCode() {
		return resultCode;
	}

	/**
	 * 获取返回结果描述
	 * 
	 * @return 返回结果描述
	 */
	public String getResultMessage() {
		return resultMessage;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	/**
	 * 转换为ContentValues
	 * 
	 * @return ContentValues
	 */
	public ContentValues toContentValues() {
		Map<String, String> map = BeanMapUtil.toMap(this);
		if (map != null) {
			ContentValues values = new ContentValues();
			for (Iterator<Entry<String, String>> iterator = map.entrySet().iterator(); iterator.hasNext();) {
				Entry<String, String> entry = iterator.next();
				// Every column is put as a String value, whatever the field's Java type.
				values.put(entry.getKey(), entry.getValue());
			}
			return values;
		}
		// Reached only when BeanMapUtil.toMap returns null.
		return null;
	}
}
