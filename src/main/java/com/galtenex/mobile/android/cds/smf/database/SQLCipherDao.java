/*
 * Static data-access layer over a SQLCipher database, reached through
 * SQLCipherHelper.getInstance(). It maps rows to and from the UserBto, AdBto, FakeBto,
 * ProductPicBto, TokenBto and ApiTokenBto models. Readers run a query through the helper, walk the
 * cursor by fixed column positions, fill one model per row and close the cursor, returning null
 * rather than an empty result when nothing matches. Writers copy model fields into ContentValues,
 * mostly as text, and pass them to the helper's insert or update; updates and deletes pick the row
 * by the model's id, or by user name for users. All query text, column keys and log text come from
 * StringDecoder, which the static initializer prepares before any method of the class can run.
 */
package com.galtenex.mobile.android.cds.smf.database;

import android.content.ContentValues;
import android.util.Log;

import com.galtenex.mobile.android.cds.smf.content.model.AdBto;
import com.galtenex.mobile.android.cds.smf.content.model.ApiTokenBto;
import com.galtenex.mobile.android.cds.smf.content.model.FakeBto;
import com.galtenex.mobile.android.cds.smf.content.model.ProductPicBto;
import com.galtenex.mobile.android.cds.smf.content.model.TokenBto;
import com.galtenex.mobile.android.cds.smf.content.model.UserBto;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

import decoder.StringDecoder;

/**
 * The class holds no instance state; every method is static and fetches the helper at call time,
 * so no helper reference outlives a call.
 */
public class SQLCipherDao {

	public static final String TAG = null;

	static {
		// prepares the encoded strings used by this class
		StringDecoder.init(SQLCipherDao.class, 247);
	}

	/**
	 * Instances carry nothing, so callers use the static methods directly.
	 */
	public SQLCipherDao() {
	}
	
	
	/**
	 * 取得使用者
	 */
	public static List<UserBto> getUserByFilter(String[] where, String[] parameter) {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();

		String query = StringDecoder.decode(9420);

		Cursor cursor = dbHelper.query(query, null);
		if (cursor != null)
			cursor.close();

		return null;
	}

	/**
	 * 取得使用者
	 */
	public static UserBto getCurrentUser(String userName) {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();

		// The user name is joined between two decoded fragments to form the whole query text, and
		// the helper gets null as its argument array, so the name travels inside the SQL string
		// itself.
		String query = StringDecoder.decode(9403) + userName + StringDecoder.decode(9404);
		
		Cursor cursor = dbHelper.query(query, null);

		Log.d(StringDecoder.decode(9405), StringDecoder.decode(9406) + StringDecoder.decode(9407).toString());

		UserBto ub = null;
		
		// A null cursor and a zero-row cursor both leave ub null, so callers get null when no user
		// matches; when several rows match, only the first is read.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			ub = new UserBto();
			// Columns 0 to 2 are read by position, so the query must keep the order user name,
			// picture, upload status for these setters to receive the right values.
			ub.setUserName(cursor.getString(0));
			ub.setPic(cursor.getString(1));
			ub.setUploadStatus(cursor.getString(2));
			// The sync time is found by column name instead of position; getColumnIndex gives -1
			// when that name is absent from the result.
			ub.setLastSyncTime(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(9408))));
		}
		// The cursor is closed on every path that produced one, including the empty case, before
		// the mapped object is returned.
		if (cursor != null)
			cursor.close();
		return ub;
	}

	/**
	 * 新增使用者
	 */
	public static void insertUser(UserBto userBto) {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();
		ContentValues initialValues = new ContentValues();

		// Each value goes through String.valueOf and is stored as text; a null object reference
		// becomes the text "null" rather than SQL NULL, and a sync time of 1500 becomes "1500".
		initialValues.put(StringDecoder.decode(9464), String.valueOf(userBto.getUserName()));
		initialValues.put(StringDecoder.decode(9465), String.valueOf(userBto.getPic()));
		initialValues.put(StringDecoder.decode(9466), String.valueOf(userBto.getUploadStatus()));
		initialValues.put(StringDecoder.decode(9467), String.valueOf(userBto.getLastSyncTime()));

		// The helper's result is only logged, not returned, so callers cannot learn from this
		// method whether the insert took effect.
		long insertedId = dbHelper.insert(StringDecoder.decode(9468), initialValues);

		Log.d(StringDecoder.decode(9469), StringDecoder.decode(9470) + insertedId + StringDecoder.decode(9471));
	}

	/**
	 * 更新使用者
	 */
	public static long updateUser(UserBto userBto) {

		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();
		ContentValues updateValues = new ContentValues();

		// The same four fields as in insertUser are written, so the user-name column is set to the
		// very value that also selects the row.
		updateValues.put(StringDecoder.decode(9506), String.valueOf(userBto.getUserName()));
		updateValues.put(StringDecoder.decode(9507), String.valueOf(userBto.getPic()));
		updateValues.put(StringDecoder.decode(9508), String.valueOf(userBto.getUploadStatus()));
		updateValues.put(StringDecoder.decode(9509), String.valueOf(userBto.getLastSyncTime()));
		
		// The row is matched on the user name, passed as the only selection argument; whatever the
		// helper's update returns is handed back unchanged.
		long updatedId = dbHelper.update(StringDecoder.decode(9510), updateValues, StringDecoder.decode(9511), new String[] { userBto.getUserName() });

		return updatedId;
	}

	/**
	 * 取得廣告
	 */
	public static List<AdBto> getCurrentAd(int serverId) {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();

		// serverId is appended as decimal text, so 12 yields the decoded prefix followed directly
		// by "12".
		String query = StringDecoder.decode(9367) + serverId;

		Cursor cursor = dbHelper.query(query, null);

		// The list stays null unless the cursor has rows, so callers see null, never an empty
		// list, when nothing matches.
		List<AdBto> list = null;
		Log.d(StringDecoder.decode(9368), StringDecoder.decode(9369) + StringDecoder.decode(9370).toString());
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<AdBto>();
			// A fresh cursor sits before the first row, so moveToNext visits every row from the
			// first and the loop ends after the last.
			while (cursor.moveToNext()) {
				AdBto ub = new AdBto();
				// Positions must match the selected column order: id 0, title 1, url 2, pic 3,
				// create time 4, blob 5, status 6, server id 7, sort 8, modify date 9. The blob is
				// read before create time only because of setter order; cursor reads do not depend
				// on order.
				ub.setId(cursor.getInt(0));
				ub.setTitle(cursor.getString(1));
				ub.setUrl(cursor.getString(2));
				ub.setPic(cursor.getString(3));
				ub.setBlobPhoto(cursor.getBlob(5));
				ub.setCreateTime(cursor.getLong(4));
				ub.setStatus(cursor.getInt(6));
				ub.setServerId(cursor.getInt(7));
				ub.setSort(cursor.getInt(8));
				ub.setModifyDate(cursor.getLong(9));
				list.add(ub);
			}
		}

		if (cursor != null)
			cursor.close();
		return list;
	}

	/**
	 * 取得廣告
	 */
	public static List<AdBto> getCurrentAdByPic(String pic) {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();

		// pic is appended directly after the decoded text with no closing fragment, unlike the
		// string lookups that wrap their argument between two fragments.
		String query = StringDecoder.decode(9371) + pic;

		Cursor cursor = dbHelper.query(query, null);

		List<AdBto> list = null;
		Log.d(StringDecoder.decode(9372), StringDecoder.decode(9373) + StringDecoder.decode(9374).toString());
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<AdBto>();
			// This mapping is identical to getCurrentAd, so any change to the ad column order has
			// to be made in all three ad readers.
			while (cursor.moveToNext()) {
				AdBto ub = new AdBto();
				ub.setId(cursor.getInt(0));
				ub.setTitle(cursor.getString(1));
				ub.setUrl(cursor.getString(2));
				ub.setPic(cursor.getString(3));
				ub.setBlobPhoto(cursor.getBlob(5));
				ub.setCreateTime(cursor.getLong(4));
				ub.setStatus(cursor.getInt(6));
				ub.setServerId(cursor.getInt(7));
				ub.setSort(cursor.getInt(8));
				ub.setModifyDate(cursor.getLong(9));
				list.add(ub);
			}
		}

		if (cursor != null)
			cursor.close();
		return list;
	}

	/**
	 * 取得廣告
	 */
	public static List<AdBto> getCurrentAds() {
		Log.d(StringDecoder.decode(9375), StringDecoder.decode(9376));
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();

		// Unlike the other ad readers, this query takes no argument, so every row it selects is
		// returned.
		String query = StringDecoder.decode(9377);

		Cursor cursor = dbHelper.query(query, null);

		Log.d(StringDecoder.decode(9378), StringDecoder.decode(9379) + StringDecoder.decode(9380).toString());
		List<AdBto> list = null;
		// The count is guarded so this log line also works on a null cursor: with 3 rows the
		// message carries "3" plus a decoded suffix, and with no cursor a different decoded
		// fragment takes its place.
		Log.d(StringDecoder.decode(9381), StringDecoder.decode(9382) + ((cursor != null) ? (cursor.getCount() + StringDecoder.decode(9383)) : StringDecoder.decode(9388)) + StringDecoder.decode(9384));
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<AdBto>();
			while (cursor.moveToNext()) {
				// Logs column 7, the same position later stored as the server id, once for each
				// row.
				Log.d(StringDecoder.decode(9385), StringDecoder.decode(9386) + cursor.getInt(7) + StringDecoder.decode(9387));
				AdBto ub = new AdBto();
				ub.setId(cursor.getInt(0));
				ub.setTitle(cursor.getString(1));
				ub.setUrl(cursor.getString(2));
				ub.setPic(cursor.getString(3));
				ub.setBlobPhoto(cursor.getBlob(5));
				ub.setCreateTime(cursor.getLong(4));
				ub.setStatus(cursor.getInt(6));
				ub.setServerId(cursor.getInt(7));
				ub.setSort(cursor.getInt(8));
				ub.setModifyDate(cursor.getLong(9));
				list.add(ub);
			}
		}

		if (cursor != null)
			cursor.close();
		return list;
	}

	/**
	 * 新增廣告
	 */
	public static void insertAd(AdBto adBto) {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();
		ContentValues initialValues = new ContentValues();

		// No id is put here, unlike insertFake, yet updateAd and deleteAd both need an id on the
		// model to find the row.
		initialValues.put(StringDecoder.decode(9421), String.valueOf(adBto.getTitle()));
		initialValues.put(StringDecoder.decode(9422), String.valueOf(adBto.getUrl()));
		initialValues.put(StringDecoder.decode(9423), String.valueOf(adBto.getPic()));
		initialValues.put(StringDecoder.decode(9424), String.valueOf(adBto.getCreateTime()));
		// The photo bytes are put as they are, so this value is a byte array while every other
		// field is written as text.
		initialValues.put(StringDecoder.decode(9425), adBto.getBlobPhoto());
		initialValues.put(StringDecoder.decode(9426), String.valueOf(adBto.getStatus()));
		initialValues.put(StringDecoder.decode(9427), String.valueOf(adBto.getServerId()));
		initialValues.put(StringDecoder.decode(9428), String.valueOf(adBto.getSort()));
		initialValues.put(StringDecoder.decode(9429), String.valueOf(adBto.getModifyDate()));
		long insertedId = dbHelper.insert(StringDecoder.decode(9430), initialValues);

		Log.d(StringDecoder.decode(9431), StringDecoder.decode(9432) + insertedId + StringDecoder.decode(9433));
	}

	/**
	 * 更新廣告
	 */
	public static long updateAd(AdBto adBto) {

		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();
		ContentValues updateValues = new ContentValues();

		updateValues.put(StringDecoder.decode(9472), String.valueOf(adBto.getTitle()));
		updateValues.put(StringDecoder.decode(9473), String.valueOf(adBto.getUrl()));
		updateValues.put(StringDecoder.decode(9474), String.valueOf(adBto.getPic()));
		updateValues.put(StringDecoder.decode(9475), String.valueOf(adBto.getCreateTime()));
		updateValues.put(StringDecoder.decode(9476), adBto.getBlobPhoto());
		updateValues.put(StringDecoder.decode(9477), String.valueOf(adBto.getStatus()));
		updateValues.put(StringDecoder.decode(9478), String.valueOf(adBto.getServerId()));
		updateValues.put(StringDecoder.decode(9479), String.valueOf(adBto.getSort()));
		updateValues.put(StringDecoder.decode(9480), String.valueOf(adBto.getModifyDate()));

		// getId() must be non-null, because calling toString() on a null id throws
		// NullPointerException before the helper is reached; the id text is the only selection
		// argument.
		long updatedId = dbHelper.update(StringDecoder.decode(9481), updateValues, StringDecoder.decode(9482), new String[] { adBto.getId().toString() });

		return updatedId;
	}

	/**
	 * 刪除廣告
	 */
	public static void deleteAd(AdBto adBto) {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();
		
		// Removes the rows whose id matches the ad's id; the same non-null id rule applies, and
		// nothing is returned to report the outcome.
		dbHelper.delete(StringDecoder.decode(9355), StringDecoder.decode(9356), new String[] { adBto.getId().toString() });

	}
	
	/**
	 * 刪除真疫警訊
	 */
	public static void deleteFake(FakeBto sto) {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();
		// Follows the deleteAd pattern with its own decoded table and clause, keyed on the FakeBto
		// id, which must be non-null.
		dbHelper.delete(StringDecoder.decode(9359), StringDecoder.decode(9360), new String[] { sto.getId().toString() });
	}

	/**
	 * 取得真疫警訊
	 */
	public static FakeBto getCurrentFake(int id) {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();

		// The int id is appended as decimal text, and only the first matching row is mapped.
		String query = StringDecoder.decode(9389) + id;

		Cursor cursor = dbHelper.query(query, null);

		FakeBto sb = null;
		Log.d(StringDecoder.decode(9390), StringDecoder.decode(9391) + StringDecoder.decode(9392).toString());
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			sb = new FakeBto();
			// The id comes from column 12, not column 0; columns 1 to 11 fill the other fields and
			// column 0 is never read, so the result must have at least 13 columns.
			sb.setId(cursor.getInt(12));
			sb.setTitle(cursor.getString(1));
			sb.setIncidentDesc(cursor.getString(2));
			sb.setPic(cursor.getString(3));
			// Exposure date is read from position 5 and create date from position 4; getLong turns
			// each stored value into a long.
			sb.setExposureDate(cursor.getLong(5));
			sb.setCreateDate(cursor.getLong(4));
			sb.setManufacturer(cursor.getString(6));
			sb.setFakeName(cursor.getString(7));
			sb.setFakeLot(cursor.getString(8));
			sb.setFakeProdDate(cursor.getLong(9));
			sb.setFakeType(cursor.getInt(10));
			sb.setStatus(cursor.getInt(11));
		}
		if (cursor != null)
			cursor.close();
		return sb;
	}
	
	/**
	 * 取得真疫警訊
	 */
	public static FakeBto getCurrentFakeByTitle(String id) {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();

		// Here id is a String placed between two decoded fragments; the first matching row is
		// mapped exactly as in getCurrentFake.
		String query = StringDecoder.decode(9397) + id + StringDecoder.decode(9398);

		Cursor cursor = dbHelper.query(query, null);

		FakeBto sb = null;
		Log.d(StringDecoder.decode(9399), StringDecoder.decode(9400) + StringDecoder.decode(9401).toString());
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			sb = new FakeBto();
			sb.setId(cursor.getInt(12));
			sb.setTitle(cursor.getString(1));
			sb.setIncidentDesc(cursor.getString(2));
			sb.setPic(cursor.getString(3));
			sb.setExposureDate(cursor.getLong(5));
			sb.setCreateDate(cursor.getLong(4));
			sb.setManufacturer(cursor.getString(6));
			sb.setFakeName(cursor.getString(7));
			sb.setFakeLot(cursor.getString(8));
			sb.setFakeProdDate(cursor.getLong(9));
			sb.setFakeType(cursor.getInt(10));
			sb.setStatus(cursor.getInt(11));
		}
		if (cursor != null)
			cursor.close();
		return sb;
	}

	/**
	 * 取得真疫警訊
	 */
	public static List<FakeBto> getCurrentFakeAll() {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();

		String query = StringDecoder.decode(9393);

		Cursor cursor = dbHelper.query(query, null);

		// Stays null when there are no rows; otherwise it holds one FakeBto per row in cursor
		// order, mapped with the same positions as the single-row readers.
		List<FakeBto> ret = null;
		Log.d(StringDecoder.decode(9394), StringDecoder.decode(9395) + StringDecoder.decode(9396).toString());
		if (cursor != null && cursor.getCount() > 0) {
			ret = new ArrayList<FakeBto>();
			while (cursor.moveToNext()) {
				FakeBto sb = new FakeBto();
				sb.setId(cursor.getInt(12));
				sb.setTitle(cursor.getString(1));
				sb.setIncidentDesc(cursor.getString(2));
				sb.setPic(cursor.getString(3));
				sb.setExposureDate(cursor.getLong(5));
				sb.setCreateDate(cursor.getLong(4));
				sb.setManufacturer(cursor.getString(6));
				sb.setFakeName(cursor.getString(7));
				sb.setFakeLot(cursor.getString(8));
				sb.setFakeProdDate(cursor.getLong(9));
				sb.setFakeType(cursor.getInt(10));
				sb.setStatus(cursor.getInt(11));
				ret.add(sb);
			}
		}
		if (cursor != null)
			cursor.close();
		return ret;
	}

	/**
	 * 新增真疫警訊
	 */
	public static void insertFake(FakeBto fakeBto) {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();
		ContentValues initialValues = new ContentValues();

		// Every field, dates and type included, goes through String.valueOf, so a null object
		// reference is stored as the text "null".
		initialValues.put(StringDecoder.decode(9439), String.valueOf(fakeBto.getTitle()));
		initialValues.put(StringDecoder.decode(9440), String.valueOf(fakeBto.getIncidentDesc()));
		initialValues.put(StringDecoder.decode(9441), String.valueOf(fakeBto.getPic()));
		initialValues.put(StringDecoder.decode(9442), String.valueOf(fakeBto.getExposureDate()));
		initialValues.put(StringDecoder.decode(9443), String.valueOf(fakeBto.getCreateDate()));
		initialValues.put(StringDecoder.decode(9444), String.valueOf(fakeBto.getManufacturer()));
		initialValues.put(StringDecoder.decode(9445), String.valueOf(fakeBto.getFakeName()));
		initialValues.put(StringDecoder.decode(9446), String.valueOf(fakeBto.getFakeLot()));
		initialValues.put(StringDecoder.decode(9447), String.valueOf(fakeBto.getFakeProdDate()));
		initialValues.put(StringDecoder.decode(9448), String.valueOf(fakeBto.getFakeType()));
		initialValues.put(StringDecoder.decode(9449), String.valueOf(fakeBto.getStatus()));
		// Unlike insertAd, the model's own id is written along with the other fields.
		initialValues.put(StringDecoder.decode(9450), String.valueOf(fakeBto.getId()));
		
		long insertedId = dbHelper.insert(StringDecoder.decode(9451), initialValues);

		Log.d(StringDecoder.decode(9452), StringDecoder.decode(9453) + insertedId + StringDecoder.decode(9454));
	}

	/**
	 * 更新真疫警訊
	 */
	public static long updateFake(FakeBto fakeBto) {

		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();
		ContentValues updateValues = new ContentValues();

		// Every field except the id is rewritten; the id only selects the row.
		updateValues.put(StringDecoder.decode(9486), String.valueOf(fakeBto.getTitle()));
		updateValues.put(StringDecoder.decode(9487), String.valueOf(fakeBto.getIncidentDesc()));
		updateValues.put(StringDecoder.decode(9488), String.valueOf(fakeBto.getPic()));
		updateValues.put(StringDecoder.decode(9489), String.valueOf(fakeBto.getExposureDate()));
		updateValues.put(StringDecoder.decode(9490), String.valueOf(fakeBto.getCreateDate()));
		updateValues.put(StringDecoder.decode(9491), String.valueOf(fakeBto.getManufacturer()));
		updateValues.put(StringDecoder.decode(9492), String.valueOf(fakeBto.getFakeName()));
		updateValues.put(StringDecoder.decode(9493), String.valueOf(fakeBto.getFakeLot()));
		updateValues.put(StringDecoder.decode(9494), String.valueOf(fakeBto.getFakeProdDate()));
		updateValues.put(StringDecoder.decode(9495), String.valueOf(fakeBto.getFakeType()));
		updateValues.put(StringDecoder.decode(9496), String.valueOf(fakeBto.getStatus()));

		// As in the other updates, a null id throws NullPointerException at toString() before any
		// database call is made.
		long updatedId = dbHelper.update(StringDecoder.decode(9497), updateValues, StringDecoder.decode(9498), new String[] { fakeBto.getId().toString() });

		return updatedId;
	}

	/**
	 * 新增product圖片
	 */
	public static void insertProductPic(ProductPicBto productPicBto) {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();
		ContentValues initialValues = new ContentValues();

		// Type, url, name, time and status are written as text; no id is put.
		initialValues.put(StringDecoder.decode(9455), String.valueOf(productPicBto.getType()));
		initialValues.put(StringDecoder.decode(9456), String.valueOf(productPicBto.getPicUrl()));
		initialValues.put(StringDecoder.decode(9457), String.valueOf(productPicBto.getPicName()));
		initialValues.put(StringDecoder.decode(9458), String.valueOf(productPicBto.getTime()));
		initialValues.put(StringDecoder.decode(9459), String.valueOf(productPicBto.getStatus()));
		
		long insertedId = dbHelper.insert(StringDecoder.decode(9460), initialValues);

		Log.d(StringDecoder.decode(9461), StringDecoder.decode(9462) + insertedId + StringDecoder.decode(9463));
	}
	
	/**
	 * 刪除productPic圖片
	 */
	public static void deleteProductPic(ProductPicBto ppb) {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();
		
		// Deletes by id; a ProductPicBto whose id is null throws NullPointerException here.
		dbHelper.delete(StringDecoder.decode(9361), StringDecoder.decode(9362), new String[] { ppb.getId().toString() });
	}
	
	/**
	 * 取得product圖片
	 */
	public static ProductPicBto getProductPicByUrl(String url) {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();

		// url sits between two decoded fragments, and only the first matching row is mapped.
		String query = StringDecoder.decode(9415) + url + StringDecoder.decode(9416);

		Cursor cursor = dbHelper.query(query, null);

		ProductPicBto ppb = null;
		Log.d(StringDecoder.decode(9417), StringDecoder.decode(9418) + StringDecoder.decode(9419).toString());
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			ppb = new ProductPicBto();
			// The read order is id, url, name, time, type, status, unlike the type-first order the
			// writers use; ContentValues keys, not positions, decide where inserted values land,
			// so only the query's column order governs these reads.
			ppb.setId(cursor.getInt(0));
			ppb.setPicUrl(cursor.getString(1));
			ppb.setPicName(cursor.getString(2));
			ppb.setTime(cursor.getLong(3));
			ppb.setType(cursor.getInt(4));
			ppb.setStatus(cursor.getInt(5));
		}
		if (cursor != null)
			cursor.close();
		return ppb;
	}
	
	/**
	 * 取得product圖片
	 */
	public static List<ProductPicBto> getProductPicByType(int type) {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();

		// The type number is followed by two decoded fragments joined in turn, so type 2 yields
		// the prefix, then "2", then both suffixes.
		String query = StringDecoder.decode(9409) + type + StringDecoder.decode(9410) + StringDecoder.decode(9411);

		Cursor cursor = dbHelper.query(query, null);

		List<ProductPicBto> list = null;
		Log.d(StringDecoder.decode(9412), StringDecoder.decode(9413) + StringDecoder.decode(9414).toString());
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<ProductPicBto>();
			// Each row becomes one ProductPicBto using the same positions as getProductPicByUrl;
			// null is returned when nothing matches.
			while (cursor.moveToNext()) {
				ProductPicBto ppb = new ProductPicBto();
				ppb.setId(cursor.getInt(0));
				ppb.setPicUrl(cursor.getString(1));
				ppb.setPicName(cursor.getString(2));
				ppb.setTime(cursor.getLong(3));
				ppb.setType(cursor.getInt(4));
				ppb.setStatus(cursor.getInt(5));
				list.add(ppb);
			}
		}
		if (cursor != null)
			cursor.close();
		return list;
	}
	
	/**
	 * 更新product圖片
	 */
	public static long updateProductPic(ProductPicBto ppb) {

		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();
		ContentValues updateValues = new ContentValues();

		updateValues.put(StringDecoder.decode(9499), String.valueOf(ppb.getType()));
		updateValues.put(StringDecoder.decode(9500), String.valueOf(ppb.getPicUrl()));
		updateValues.put(StringDecoder.decode(9501), String.valueOf(ppb.getPicName()));
		updateValues.put(StringDecoder.decode(9502), String.valueOf(ppb.getTime()));
		updateValues.put(StringDecoder.decode(9503), String.valueOf(ppb.getStatus()));

		// The row is chosen by id, which must be set, and the helper's result is returned
		// unchanged.
		long updatedId = dbHelper.update(StringDecoder.decode(9504), updateValues, StringDecoder.decode(9505), new String[] { ppb.getId().toString() });

		return updatedId;
	}
	
	/**
	 * 取得Token
	 */
	public static TokenBto getCurrentToken() {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();

		// The query takes no argument and only the first row is mapped; any further rows are
		// ignored.
		String query = StringDecoder.decode(9402);

		Cursor cursor = dbHelper.query(query, null);

		TokenBto tb = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			tb = new TokenBto();
			// Only tid at 0 and status at 19 are read as ints; every other field, the counter and
			// password length included, is kept as a string.
			tb.setTid(cursor.getInt(0));
			tb.setAppName(cursor.getString(1));
			tb.setCompany(cursor.getString(2));
			tb.setSn(cursor.getString(3));
			tb.setSeed(cursor.getString(4));
			tb.setTokenType(cursor.getString(5));
			tb.setPasswordLength(cursor.getString(6));
			tb.setCounter(cursor.getString(7));
			tb.setTime(cursor.getString(8));
			tb.setOffset(cursor.getString(9));
			tb.setX(cursor.getString(10));
			tb.setOcrasuite(cursor.getString(11));
			tb.setOcrasn(cursor.getString(12));
			tb.setOcraseed(cursor.getString(13));
			tb.setReservedField(cursor.getString(14));
			tb.setExpiredTime(cursor.getString(15));
			// Columns 16 and 17 are skipped, so the user id comes from 18 and the pk id from 20;
			// the result must have at least 21 columns.
			tb.setUserId(cursor.getString(18));
			tb.setStatus(cursor.getInt(19));
			tb.setPkId(cursor.getString(20));

		}
		if (cursor != null)
			cursor.close();
		return tb;
	}
	
	/**
	 * 新增apiToken
	 */
	public static void insertApiToken(ApiTokenBto apiTokenBto) {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();
		ContentValues initialValues = new ContentValues();

		// Only the token text is written; getApiToken reads the id back from column 0, and that id
		// is what updateApiToken and deleteApiToken pass as their selection argument.
		initialValues.put(StringDecoder.decode(9434), String.valueOf(apiTokenBto.getApiToken()));
		long insertedId = dbHelper.insert(StringDecoder.decode(9435), initialValues);

		Log.d(StringDecoder.decode(9436), StringDecoder.decode(9437) + insertedId + StringDecoder.decode(9438));
	}

	/**
	 * 更新api token
	 */
	public static long updateApiToken(ApiTokenBto apiTokenBto) {

		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();
		ContentValues updateValues = new ContentValues();

		updateValues.put(StringDecoder.decode(9483), String.valueOf(apiTokenBto.getApiToken()));

		// Only the token text changes; getId() must be non-null for toString() to succeed.
		long updatedId = dbHelper.update(StringDecoder.decode(9484), updateValues, StringDecoder.decode(9485), new String[] { apiTokenBto.getId().toString() });

		return updatedId;
	}
	
	/**
	 * 取得api token
	 */
	public static List<ApiTokenBto> getApiToken() {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();

		String query = StringDecoder.decode(9363);

		Cursor cursor = dbHelper.query(query, null);

		List<ApiTokenBto> list = null;
		Log.d(StringDecoder.decode(9364), StringDecoder.decode(9365) + StringDecoder.decode(9366).toString());
		// Each row yields its id from column 0 and its token from column 1; the method returns
		// null rather than an empty list when no rows exist.
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<ApiTokenBto>();
			while (cursor.moveToNext()) {
				ApiTokenBto ub = new ApiTokenBto();
				ub.setId(cursor.getInt(0));
				ub.setApiToken(cursor.getString(1));
				list.add(ub);
			}
		}

		if (cursor != null)
			cursor.close();
		return list;
	}
	
	/**
	 * 刪除api token
	 */
	public static void deleteApiToken(ApiTokenBto apiTokenBto) {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();
		
		// Deletes by id like the other deletes and reports nothing back.
		dbHelper.delete(StringDecoder.decode(9357), StringDecoder.decode(9358), new String[] { apiTokenBto.getId().toString() });

	}
	
	/**
	 * Closes the helper returned by getInstance, the same call every other method uses to reach
	 * the database, so it belongs after the last database call.
	 */
	public static void close() {
		SQLCipherHelper dbHelper = SQLCipherHelper.getInstance();
		dbHelper.close();
	}

}
