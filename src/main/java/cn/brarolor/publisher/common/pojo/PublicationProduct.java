/*
 * Holds one product of a publication, read from JSON with id, name, number, price, amount and the
 * owning publication id. Its getAmount does not return the stored amount but maps it onto the
 * priceRMB table.
 */
package cn.brarolor.publisher.common.pojo;

import android.os.Parcelable;
import android.util.Log;

import org.json.JSONObject;

/**
 * 出版物产品对象
 * 
 */
public class PublicationProduct extends Pojo {
	private String name;
	private int number;
	private int price;
	private int amount;
	private long publicationId; //出版物ID
	
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new PublicationProductCreator();

	public PublicationProduct() {

	}
	
	/**
	 * Fifty ascending entries at indices 0 to 49; getAmount picks one for each 1000 of amount.
	 */
	private final static int[] priceRMB = new int[]{    
		6,12,18
,25
,30
,40
,45
,50
,60
,68
,73
,78
,88
,93
,98
,108
,113
,118
,123
,128
,138
,148
,153
,158
,163
,168
,178
,188
,193
,198
,208
,218
,223
,228
,233
,238
,243
,248
,253
,258
,263
,268
,273
,278
,283
,288
,298
,308
,318
,328
    };

	public PublicationProduct(JSONObject jsonObject) {
		try {
			this.id = jsonObject.optInt("id");
			this.number = jsonObject.optInt("number");
			this.price = jsonObject.optInt("price");
			this.amount = jsonObject.optInt("amount");
			// optLong yields 0 when publicationId is missing.
			this.publicationId = jsonObject.optLong("publicationId");
			this.name = jsonObject.optString("name");
		} catch (Exception e) {
			Log.e(getClass().getName(), getClass().getName() + " translate error", e);
		}
	}

	// amount每1000对应priceRMB中的一档
	public int getAmount() {
		// Integer division picks the entry: amount 2500 gives index 2 and returns 18. Amounts from
		// 0 to 49999 stay inside the table; 50000 or above, or -1000 or below, throw
		// ArrayIndexOutOfBoundsException.
		int index = amount/1000;
		return priceRMB[index];
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}

	public int getPrice() {
		return price;
	}

	public long getPublicationId() {
		return publicationId;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setPublicationId(long publicationId) {
		this.publicationId = publicationId;
	}

}
