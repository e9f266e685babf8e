/*
 * Turns the server's JSON reply strings into the app's entity objects. There is one public static
 * method per reply shape, and most return an Object array whose later slots carry lists, single
 * entities and paging counts. Each public method follows the same path: return null for null or
 * empty input, build a JSONObject, read "status" and "param" into a ResponseStatus, and read the
 * payload only when the status is 0, handing each array element to one of the private per-object
 * helpers. Any JSONException is caught and logged under the "XFMain" tag, so a caller gets back
 * whatever slots were filled before the failure. The class keeps no state, so its methods can be
 * called in any order.
 */
package com.rennevan.hangye.common;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.rennevan.hangye.entity.AppInfo;
import com.rennevan.hangye.entity.Catalog;
import com.rennevan.hangye.entity.Exhibition;
import com.rennevan.hangye.entity.JobInfo;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.NeedInfo;
import com.rennevan.hangye.entity.Product;
import com.rennevan.hangye.entity.ProductInfo;
import com.rennevan.hangye.entity.ResponseStatus;
import com.rennevan.hangye.entity.ShopInfo;
import com.rennevan.hangye.entity.UserInfo;

/**
 * Parses the server's JSON responses. Result arrays hold the ResponseStatus at index 0;
 * a status of 0 means success.
 */
public final class JsonUtil {
	
	/**
	 * Reads a paged message list: slot 1 is the list of ListItem, and slots 2 and 3 are the
	 * "allnums" and "allpages" counts. The array is allocated before parsing, so a non-empty reply
	 * that fails to parse returns four null slots rather than null. If the JSONObject constructor
	 * or the status read throws, even slot 0 is null, so callers must check both the array and
	 * slot 0.
	 */
	public static Object[] parseMsgByList(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[4];
			List<ListItem> items = new ArrayList<ListItem>();
			try {
				JSONObject jsonObject = new JSONObject(json);
				// getInt and getString throw when "status" or "param" is missing or unconvertible,
				// which jumps to the catch and leaves every slot null.
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				// Any non-zero status, such as 1, skips the payload, so slots 1 to 3 stay null and
				// only the ResponseStatus is returned.
				if (status.getStatus() == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					JSONObject object = null;
					ListItem item = null;
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						item = new ListItem();
						// Each field is copied only if its key exists, so a missing key leaves the
						// ListItem's default. has() is also true for a JSON null value; then
						// getInt throws while getString yields the text "null".
						if (object.has("id"))
							item.setId(object.getInt("id"));
						if (object.has("name"))
							item.setName(object.getString("name"));
						if (object.has("content"))
							item.setContent(object.getString("content"));
						// "back_content" is stored as the description, separate from "content".
						if (object.has("back_content"))
							item.setDescription(object.getString("back_content"));
						if (object.has("time"))
							item.setTime(object.getString("time"));
						items.add(item);
					}
					// The list is stored only after the loop ends, so one bad element anywhere
					// discards the whole list and slot 1 stays null.
					objects[1] = items;
					// The counts are read after the list is stored, so a reply missing "allnums"
					// still returns the list in slot 1 with slots 2 and 3 null.
					objects[2] = jsonObject.getInt("allnums");
					objects[3] = jsonObject.getInt("allpages");
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseMsgByList-e:" + e.getMessage());
			}
		}
		return objects;
	}

	/**
	 * Maps one news-style object onto a ListItem, with "title" becoming the name and
	 * "publish_time" the time, unlike parseMsgByList, which reads "name" and "time". A
	 * JSONException from a present but non-numeric "id" propagates to the calling method's catch,
	 * which drops that caller's whole list.
	 */
	private static ListItem parseMsg(JSONObject object) throws JSONException {
		ListItem item = new ListItem();
		if (object.has("id"))
			item.setId(object.getInt("id"));
		if (object.has("title"))
			item.setName(object.getString("title"));
		if (object.has("description"))
			item.setDescription(object.getString("description"));
		if (object.has("publish_time"))
			item.setTime(object.getString("publish_time"));
		if (object.has("detail"))
			item.setDetail(object.getString("detail"));
		if (object.has("like_id"))
			item.setLikeId(object.getString("like_id"));
		return item;
	}

	/**
	 * Fills two slots: the status and, on success, a UserInfo built from top-level fields rather
	 * than a nested "data" object. All four user fields are required, so a missing one throws
	 * after slot 0 is set and leaves slot 1 null.
	 */
	public static Object[] parseLogin(String json) {
		Object[] objects = null;
		Log.i("XFMain", "login-source:" + json);
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[2];
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					UserInfo user = new UserInfo();
					user.setUserId(jsonObject.getInt("user_id"));
					// Only the integer 1 counts as registered; 0, 2 or any other number gives
					// false, and a non-numeric value throws.
					user.setReg(jsonObject.getInt("is_reg")==1?true:false);
					user.setName(jsonObject.getString("name"));
					user.setCall(jsonObject.getString("call"));
					objects[1] = user;
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseLogin-e:" + e.getMessage());
			}
		}
		return objects;
	}

	/**
	 * Reads only "is_reg" from the nested "data" object and stores it in slot 1 as a boxed
	 * Integer, not a boolean, so callers compare it to 1 themselves.
	 */
	public static Object[] parseUserInfo(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[2];
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					// Replaces jsonObject with the inner object, so the read that follows looks
					// inside "data" rather than at the top level.
					jsonObject = jsonObject.getJSONObject("data");
					int isReg = jsonObject.getInt("is_reg");
					objects[1] = isReg;
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseUserInfo-e:" + e.getMessage());
			}
		}
		return objects;
	}

	/**
	 * Returns just the ResponseStatus, or null for empty input or a reply without a readable
	 * "status" or "param". It has no payload step, so it fits replies whose only content is the
	 * status.
	 */
	public static ResponseStatus parseStatus(String json) {
		ResponseStatus status = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseStatus-e:" + e.getMessage());
			}
		}
		return status;
	}

	/**
	 * Turns an area entry into a ListItem, taking the id from "area_id" and the name from
	 * "area_name". Both parseAreaByList and parseAreaUser use it.
	 */
	private static ListItem parseArea(JSONObject jsonObject) throws JSONException {
		ListItem item = new ListItem();
		if (jsonObject.has("area_id"))
			item.setId(jsonObject.getInt("area_id"));
		if (jsonObject.has("area_name"))
			item.setName(jsonObject.getString("area_name"));
		return item;
	}

	/**
	 * Fills two slots: the status and an unpaged list of areas, one per element of "data", in
	 * server order.
	 */
	public static Object[] parseAreaByList(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[2];
			List<ListItem> items = new ArrayList<ListItem>();
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					JSONObject object = null;
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						// A non-numeric "area_id" throws out of parseArea and discards the whole
						// list, because slot 1 is set only after the loop.
						items.add(parseArea(object));
					}
					objects[1] = items;
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseAreaByList-e:" + e.getMessage());
			}
		}
		return objects;
	}

	/**
	 * Builds a Catalog from "id", "name" and "sonnums", each optional, and is used for both
	 * top-level and nested catalog entries. A present "sonnums" that is not numeric throws to the
	 * caller.
	 */
	private static Catalog parseCatalog(JSONObject jsonObject) throws JSONException {
		Catalog c = new Catalog();
		if (jsonObject.has("id"))
			c.setId(jsonObject.getInt("id"));
		if (jsonObject.has("name"))
			c.setName(jsonObject.getString("name"));
		if (jsonObject.has("sonnums"))
			c.setSonNums(jsonObject.getInt("sonnums"));
		return c;
	}

	/**
	 * Returns a four-slot paged list of Catalog, laid out like parseMsgByList. Nested "data"
	 * arrays inside each entry are ignored here, while parseAreaUser and parseGoodCatalogs read
	 * them.
	 */
	public static Object[] parseSupplyCategoryByList(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[4];
			List<Catalog> catelogs = new ArrayList<Catalog>();
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					JSONObject object = null;
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						catelogs.add(parseCatalog(object));
					}
					objects[1] = catelogs;
					objects[2] = jsonObject.getInt("allnums");
					objects[3] = jsonObject.getInt("allpages");
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseSupplyCategoryByList-e:" + e.getMessage());
			}
		}
		return objects;
	}
	
	/**
	 * Builds a ShopInfo from every shop key that is present, and each field is optional. A partial
	 * object holding only "user_id" and "name" therefore yields a shop with just those two set.
	 */
	private static ShopInfo parseShop(JSONObject jsonObject) throws JSONException {
		ShopInfo shop = new ShopInfo();
		if (jsonObject.has("user_id"))
			shop.setUserId(jsonObject.getInt("user_id"));
		if (jsonObject.has("name"))
			shop.setName(jsonObject.getString("name"));
		if (jsonObject.has("description"))
			shop.setDescription(jsonObject.getString("description"));
		if (jsonObject.has("publish_time"))
			shop.setPublishTime(jsonObject.getString("publish_time"));
		if (jsonObject.has("detail"))
			shop.setDetail(jsonObject.getString("detail"));
		if (jsonObject.has("around"))
			shop.setAround(jsonObject.getString("around"));
		if (jsonObject.has("is_reg"))
			shop.setReg(jsonObject.getInt("is_reg")==1?true:false);
		if (jsonObject.has("catalog_name"))
			shop.setCatalogName(jsonObject.getString("catalog_name"));
		if (jsonObject.has("app_url"))
			shop.setAppUrl(jsonObject.getString("app_url"));
		if (jsonObject.has("call"))
			shop.setCall(jsonObject.getString("call"));
		if (jsonObject.has("location"))
			shop.setLocation(jsonObject.getString("location"));
		// x and y are skipped when absent, JSON null, or equal to the strings "null" or "", so
		// getDouble is not asked to convert those values. A numeric string such as "116.4" still
		// passes, and getDouble parses it. The double is then narrowed to float, which keeps about
		// seven significant digits.
		if (jsonObject.has("x") && !jsonObject.isNull("x") && !jsonObject.get("x").equals("null") && !jsonObject.get("x").equals(""))
			shop.setX((float) jsonObject.getDouble("x"));
		if (jsonObject.has("y") && !jsonObject.isNull("y") && !jsonObject.get("y").equals("null") && !jsonObject.get("y").equals(""))
			shop.setY((float) jsonObject.getDouble("y"));
		if (jsonObject.has("contact"))
			shop.setContact(jsonObject.getString("contact"));
		if (jsonObject.has("like_id"))
			shop.setLikeId(jsonObject.getString("like_id"));
		if (jsonObject.has("area_name"))
			shop.setAreaName(jsonObject.getString("area_name"));
		if (jsonObject.has("android_url"))
			shop.setAndroidUrl(jsonObject.getString("android_url"));
		if (jsonObject.has("area_id"))
			shop.setAreaId(jsonObject.getInt("area_id"));
		// The catalog ids are skipped when they equal the strings "null" or "", which getInt
		// cannot convert. A numeric string like "12" is accepted by getInt.
		if (jsonObject.has("pCatalog_id") && !jsonObject.get("pCatalog_id").equals("null") && !jsonObject.get("pCatalog_id").equals(""))
			shop.setPCatalogId(jsonObject.getInt("pCatalog_id"));
		if (jsonObject.has("sCatalog_id") && !jsonObject.get("sCatalog_id").equals("null") && !jsonObject.get("sCatalog_id").equals(""))
			shop.setSCatalogId(jsonObject.getInt("sCatalog_id"));
		return shop;
	}
	
	/**
	 * Builds a NeedInfo from need_-prefixed keys plus a ShopInfo holding only the poster's "call"
	 * and "user_id". setShop receives a ShopInfo even when both of those keys are absent.
	 */
	private static NeedInfo parseNeed(JSONObject jsonObject) throws JSONException {
		NeedInfo n = new NeedInfo();
		if (jsonObject.has("need_id"))
			n.setId(jsonObject.getInt("need_id"));
		if (jsonObject.has("need_name"))
			n.setName(jsonObject.getString("need_name"));
		if (jsonObject.has("need_description"))
			n.setDescription(jsonObject.getString("need_description"));
		// The price is read as a double and cast to float; getDouble also accepts numeric strings
		// such as "9.90".
		if (jsonObject.has("need_price"))
			n.setPrice((float)jsonObject.getDouble("need_price"));
		if (jsonObject.has("need_time"))
			n.setTime(jsonObject.getString("need_time"));
		if (jsonObject.has("need_nums"))
			n.setNums(jsonObject.getInt("need_nums"));
		ShopInfo shop = new ShopInfo();
		if (jsonObject.has("call"))
			shop.setCall(jsonObject.getString("call"));
		if (jsonObject.has("user_id"))
			shop.setUserId(jsonObject.getInt("user_id"));
		n.setShop(shop);
		if (jsonObject.has("pCatalog_id") && !jsonObject.get("pCatalog_id").equals("null") && !jsonObject.get("pCatalog_id").equals(""))
			n.setPCatalogId(jsonObject.getInt("pCatalog_id"));
		if (jsonObject.has("sCatalog_id") && !jsonObject.get("sCatalog_id").equals("null") && !jsonObject.get("sCatalog_id").equals(""))
			n.setSCatalogId(jsonObject.getInt("sCatalog_id"));
		if (jsonObject.has("detail"))
			n.setDetail(jsonObject.getString("detail"));
		if (jsonObject.has("like_id"))
			n.setLikeId(jsonObject.getString("like_id"));
		return n;
	}
	
	/**
	 * Builds a Product from sell_-prefixed keys in the same way as parseNeed. A ShopInfo holding
	 * only "call" and "user_id" is always attached, and the description comes from
	 * "sell_description".
	 */
	private static Product parseSell(JSONObject jsonObject) throws JSONException {
		Product pct = new Product();
		if (jsonObject.has("sell_id"))
			pct.setId(jsonObject.getInt("sell_id"));
		if (jsonObject.has("sell_name"))
			pct.setName(jsonObject.getString("sell_name"));
		if (jsonObject.has("sell_price"))
			pct.setPrice((float)jsonObject.getDouble("sell_price"));
		if (jsonObject.has("sell_time"))
			pct.setTime(jsonObject.getString("sell_time"));
		ShopInfo shop = new ShopInfo();
		if (jsonObject.has("call"))
			shop.setCall(jsonObject.getString("call"));
		if (jsonObject.has("user_id"))
			shop.setUserId(jsonObject.getInt("user_id"));
		pct.setShop(shop);
		if (jsonObject.has("sell_description"))
			pct.setDescription(jsonObject.getString("sell_description"));
		if (jsonObject.has("detail"))
			pct.setDetail(jsonObject.getString("detail"));
		if (jsonObject.has("like_id"))
			pct.setLikeId(jsonObject.getString("like_id"));
		return pct;
	}

	/**
	 * Parses a paged list of orders into NeedInfo entries. It reads goods and buyer keys instead
	 * of the need_ keys that parseNeed uses, so it builds each entry inline.
	 */
	public static Object[] parseNeedOrderByList(String json) {
		Log.i("XFMain", "need->"+json);
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[5];
			List<NeedInfo> infos = new ArrayList<NeedInfo>();
			List<NeedInfo> manages = new ArrayList<NeedInfo>();
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					JSONObject object = null;
					int length = jsonArray.length();
					NeedInfo info = null;
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						info = new NeedInfo();
						if (object.has("id"))
							info.setId(object.getInt("id"));
						if (object.has("goods_name"))
							info.setName(object.getString("goods_name"));
						if (object.has("price"))
							info.setPrice((float)object.getDouble("price"));
						if (object.has("time"))
							info.setTime(object.getString("time"));
						if (object.has("nums"))
							info.setNums(object.getInt("nums"));
						// The buyer_ fields and "buyer" fill this ShopInfo, with "buyer" stored as
						// the shop name.
						ShopInfo shop = new ShopInfo();
						if (object.has("buyer"))
							shop.setName(object.getString("buyer"));
						if (object.has("buyer_call"))
							shop.setCall(object.getString("buyer_call"));
						if (object.has("buyer_location"))
							shop.setLocation(object.getString("buyer_location"));
						info.setShop(shop);
						if (object.has("goods_pic"))
							info.setGoodsPic(object.getString("goods_pic"));
						infos.add(info);
						// infos.get(index) is the entry just added, because the list starts empty
						// and gains exactly one element per iteration. Every entry from "data" is
						// tagged with list type "0".
						infos.get(index).setListType("0");
					}
					objects[1] = infos;
					objects[2] = jsonObject.getInt("allnums");
					objects[3] = jsonObject.getInt("allpages");
					objects[4] = manages;
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseNeedOrderByList-e:" + e.getMessage());
			}
		}
		return objects;
	}
	
	/**
	 * Uses the same order layout as parseNeedOrderByList but produces Product entries. "remarks"
	 * is stored as the description, and no quantity or picture fields are read.
	 */
	public static Object[] parseSellByList(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[5];
			List<Product> sells = new ArrayList<Product>();
			List<Product> manages = new ArrayList<Product>();
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					JSONObject object = null;
					int length = jsonArray.length();
					Product pct = null;
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						pct = new Product();
						if (object.has("id"))
							pct.setId(object.getInt("id"));
						if (object.has("goods_name"))
							pct.setName(object.getString("goods_name"));
						if (object.has("price"))
							pct.setPrice((float)object.getDouble("price"));
						if (object.has("time"))
							pct.setTime(object.getString("time"));
						ShopInfo shop = new ShopInfo();
						if (object.has("buyer"))
							shop.setName(object.getString("buyer"));
						if (object.has("buyer_call"))
							shop.setCall(object.getString("buyer_call"));
						if (object.has("buyer_location"))
							shop.setLocation(object.getString("buyer_location"));
						pct.setShop(shop);
						if (object.has("remarks"))
							pct.setDescription(object.getString("remarks"));
						sells.add(pct);
						// The index lookup matches the entry just appended, for the same reason as
						// in parseNeedOrderByList.
						sells.get(index).setListType("0");
					}
					objects[1] = sells;
					objects[2] = jsonObject.getInt("allnums");
					objects[3] = jsonObject.getInt("allpages");
					objects[4] = manages;
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseSellByList-e:" + e.getMessage());
			}
		}
		return objects;
	}
	
	/**
	 * Fills four slots: the area list from "data", the top-level catalogs from "data2", and in
	 * slot 3 a list parallel to slot 2 whose element i holds the child catalogs of catalog i. A
	 * catalog without a nested "data" array gets an empty child list, so slots 2 and 3 have equal
	 * length. For example, two top-level entries, the first with three children and the second
	 * with none, give a slot 2 of size 2 and child sizes 3 and 0.
	 */
	public static Object[] parseAreaUser(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[4];
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					List<ListItem> areas = new ArrayList<ListItem>();
					List<Catalog> categorys = new ArrayList<Catalog>();
					List<List<Catalog>> allCategorys = new ArrayList<List<Catalog>>();
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					JSONObject object = null;
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						areas.add(parseArea(object));
					}
					objects[1] = areas;
					// "data2" is required. If it is missing, the exception leaves slot 1 filled
					// with the areas and slots 2 and 3 null.
					jsonArray = jsonObject.getJSONArray("data2");
					length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						categorys.add(parseCatalog(object));
						List<Catalog> cs = new ArrayList<Catalog>();
						if (object.has("data")) {
							JSONArray array = object.getJSONArray("data");
							JSONObject subObject = null;
							int size = array.length();
							for (int i=0; i<size; i++) {
								subObject = array.getJSONObject(i);
								cs.add(parseCatalog(subObject));
							}
						}
						// The child list is added after its loop in the same iteration that added
						// the parent, so index i here matches index i in categorys.
						allCategorys.add(cs);
					}
					objects[2] = categorys;
					objects[3] = allCategorys;
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseAreaUser-e:" + e.getMessage());
			}
		}
		return objects;
	}
	
	/**
	 * Fills two slots: the status and one NeedInfo read from the nested "data" object. The core
	 * need_ fields are required and throw if absent, while the shop and catalog fields are
	 * optional. A success reply without "data" returns the status with slot 1 null.
	 */
	public static Object[] parseNeedDetail(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[2];
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					if (jsonObject.has("data")) {
						jsonObject = jsonObject.getJSONObject("data");
						NeedInfo need = new NeedInfo();
						need.setId(jsonObject.getInt("need_id"));
						need.setName(jsonObject.getString("need_name"));
						need.setPrice((float)jsonObject.getDouble("need_price"));
						// The description goes through setNeedDescription here, whereas parseNeed
						// passes the same key to setDescription.
						need.setNeedDescription(jsonObject.getString("need_description"));
						need.setNums(jsonObject.getInt("need_nums"));
						need.setTime(jsonObject.getString("need_time"));
						ShopInfo shop = new ShopInfo();
						if (jsonObject.has("name"))
							shop.setName(jsonObject.getString("name"));
						if (jsonObject.has("location"))
							shop.setLocation(jsonObject.getString("location"));
						// Coordinates are read only when present and not JSON null, then narrowed
						// from double to float.
						if (jsonObject.has("x") && !jsonObject.isNull("x"))
							shop.setX((float)jsonObject.getDouble("x"));
						if (jsonObject.has("y") && !jsonObject.isNull("y"))
							shop.setY((float)jsonObject.getDouble("y"));
						if (jsonObject.has("call"))
							shop.setCall(jsonObject.getString("call"));
						if (jsonObject.has("user_id"))
							shop.setUserId(jsonObject.getInt("user_id"));
						if (jsonObject.has("pCatalog_id") && !jsonObject.get("pCatalog_id").equals("null") && !jsonObject.get("pCatalog_id").equals(""))
							need.setPCatalogId(jsonObject.getInt("pCatalog_id"));
						if (jsonObject.has("sCatalog_id") && !jsonObject.get("sCatalog_id").equals("null") && !jsonObject.get("sCatalog_id").equals(""))
							need.setSCatalogId(jsonObject.getInt("sCatalog_id"));
						need.setShop(shop);
						objects[1] = need;
					}
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseNeed-e:" + e.getMessage());
			}
		}
		return objects;
	}
	
	/**
	 * Fills five slots: the status, the main list of needs from "data", the two counts, and in
	 * slot 4 a second list from "data2". Entries are tagged with list type "0" for the main list
	 * and "1" for the second, so each entry records which array it came from.
	 */
	public static Object[] parseNeedByList(String json) {
		Log.i("XFMain", "need->"+json);
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[5];
			List<NeedInfo> infos = new ArrayList<NeedInfo>();
			List<NeedInfo> manages = new ArrayList<NeedInfo>();
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					JSONObject object = null;
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						infos.add(parseNeed(object));
						infos.get(index).setListType("0");
					}
					// "data2" is optional. It is skipped when absent, when it is a JSON null
					// (whose string form is "null"), or when it is a string reading "null" in any
					// letter case, such as "NULL". Otherwise getJSONArray must succeed, or the
					// whole reply fails before slot 1 is set.
					if (jsonObject.has("data2") && !jsonObject.get("data2").toString().toLowerCase().equals("null")) {
						jsonArray = jsonObject.getJSONArray("data2");
						length = jsonArray.length();
						for (int index = 0; index < length; index++) {
							object = jsonArray.getJSONObject(index);
							manages.add(parseNeed(object));
							// manages.get(index) returns the entry just added, because that list
							// also starts empty and gains one element per iteration.
							manages.get(index).setListType("1");
						}
					}
					objects[1] = infos;
					objects[2] = jsonObject.getInt("allnums");
					objects[3] = jsonObject.getInt("allpages");
					objects[4] = manages;
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseNeedByList-e:" + e.getMessage());
			}
		}
		return objects;
	}

	/**
	 * The Product counterpart of parseNeedByList, with the same five-slot layout and list-type
	 * tags; each element is built by parseSell.
	 */
	public static Object[] parseSellByListWithSecond(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[5];
			List<Product> sells = new ArrayList<Product>();
			List<Product> manages = new ArrayList<Product>();
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					JSONObject object = null;
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						sells.add(parseSell(object));
						sells.get(index).setListType("0");
					}
					if (jsonObject.has("data2") && !jsonObject.get("data2").toString().toLowerCase().equals("null")) {
						jsonArray = jsonObject.getJSONArray("data2");
						length = jsonArray.length();
						for (int index = 0; index < length; index++) {
							object = jsonArray.getJSONObject(index);
							manages.add(parseSell(object));
							manages.get(index).setListType("1");
						}
					}
					objects[1] = sells;
					objects[2] = jsonObject.getInt("allnums");
					objects[3] = jsonObject.getInt("allpages");
					objects[4] = manages;
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseSellByList-e:" + e.getMessage());
			}
		}
		return objects;
	}

	/**
	 * Fills two slots: the status and one Product from the nested "data" object, including its
	 * picture list. "sell_id", "sell_name", "sell_price" and "sell_description" are required, so a
	 * missing one throws and leaves slot 1 null.
	 */
	public static Object[] parseSellDetail(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[2];
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					if (jsonObject.has("data")) {
						jsonObject = jsonObject.getJSONObject("data");
						Product pct = new Product();
						pct.setId(jsonObject.getInt("sell_id"));
						pct.setName(jsonObject.getString("sell_name"));
						pct.setPrice((float)jsonObject.getDouble("sell_price"));
						pct.setSellDescription(jsonObject.getString("sell_description"));
						ShopInfo shop = new ShopInfo();
						if (jsonObject.has("name"))
							shop.setName(jsonObject.getString("name"));
						if (jsonObject.has("location"))
							shop.setLocation(jsonObject.getString("location"));
						// optDouble returns NaN instead of throwing when the value is null or not
						// numeric, so a coordinate such as "" is stored as a float NaN rather than
						// failing the reply.
						if (jsonObject.has("x"))
							shop.setX((float)jsonObject.optDouble("x"));
						if (jsonObject.has("y"))
							shop.setY((float)jsonObject.optDouble("y"));
						if (jsonObject.has("call"))
							shop.setCall(jsonObject.getString("call"));
						if (jsonObject.has("user_id"))
							shop.setUserId(jsonObject.getInt("user_id"));
						pct.setShop(shop);
						if (jsonObject.has("pCatalog_id") && !jsonObject.get("pCatalog_id").equals("null") && !jsonObject.get("pCatalog_id").equals(""))
							pct.setPCatalogId(jsonObject.getInt("pCatalog_id"));
						if (jsonObject.has("sCatalog_id") && !jsonObject.get("sCatalog_id").equals("null") && !jsonObject.get("sCatalog_id").equals(""))
							pct.setSCatalogId(jsonObject.getInt("sCatalog_id"));
						// The list is created even when "pics" is absent, so setPics always
						// receives a list, which is empty in that case.
						List<ListItem> items = new ArrayList<ListItem>();
						if (jsonObject.has("pics")) {
							JSONArray array = jsonObject.getJSONArray("pics");
							int length = array.length();
							JSONObject picObject = null;
							ListItem c = null;
							for (int i=0; i<length; i++) {
								picObject = array.getJSONObject(i);
								c = new ListItem();
								// Each element of "pics" must have "id" and "pic", or the whole
								// reply fails before slot 1 is set. Every picture is given the
								// like id "1".
								c.setId(picObject.getInt("id"));
								c.setPic(picObject.getString("pic"));
								c.setLikeId("1");
								items.add(c);
							}
						}
						pct.setPics(items);
						objects[1] = pct;
					}
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseSell-e:" + e.getMessage());
			}
		}
		return objects;
	}
	
	/**
	 * Returns a four-slot paged list of shops, each built by parseShop, in the same slot layout as
	 * parseMsgByList.
	 */
	public static Object[] parseShopByList(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[4];
			List<ShopInfo> shops = new ArrayList<ShopInfo>();
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					JSONObject object = null;
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						shops.add(parseShop(object));
					}
					objects[1] = shops;
					objects[2] = jsonObject.getInt("allnums");
					objects[3] = jsonObject.getInt("allpages");
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseShopByList-e:" + e.getMessage());
			}
		}
		return objects;
	}
	
	/**
	 * Fills three slots: the status, one ShopInfo built from "data" by parseShop, and the
	 * "message_nums" count. The count is read after the shop, so a reply missing it keeps the shop
	 * in slot 1 with slot 2 null.
	 */
	public static Object[] parseShopInfo(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[3];
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					objects[1] = parseShop(jsonObject.getJSONObject("data"));
					objects[2] = jsonObject.getInt("message_nums");
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseShopInfo-e:" + e.getMessage());
			}
		}
		return objects;
	}

	/**
	 * Returns a four-slot paged list of ProductInfo read from "product_id", "product_name" and
	 * "pic", with the name stored as the title. The raw reply is logged before parsing.
	 */
	public static Object[] parseProductInfoByList(String json) {
		Log.i("XFMain", "parseProductInfoByList-e:" + json);
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[4];
			List<ProductInfo> infos = new ArrayList<ProductInfo>();
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					JSONObject object = null;
					int length = jsonArray.length();
					ProductInfo info = null;
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						info = new ProductInfo();
						if (object.has("product_id"))
							info.setId(object.getInt("product_id"));
						if (object.has("product_name"))
							info.setTitle(object.getString("product_name"));
						if (object.has("pic"))
							info.setPic(object.getString("pic"));
						infos.add(info);
					}
					objects[1] = infos;
					objects[2] = jsonObject.getInt("allnums");
					objects[3] = jsonObject.getInt("allpages");
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseProductInfoByList-e:" + e.getMessage());
			}
		}
		return objects;
	}

	/**
	 * Returns a four-slot paged list of JobInfo. "nums" and "pay" are read with getString, so
	 * numeric JSON values arrive in text form; for example, 3 becomes "3".
	 */
	public static Object[] parseJobInfoByList(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[4];
			List<JobInfo> infos = new ArrayList<JobInfo>();
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					JSONObject object = null;
					int length = jsonArray.length();
					JobInfo info = null;
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						info = new JobInfo();
						if (object.has("id"))
							info.setId(object.getInt("id"));
						if (object.has("title"))
							info.setTitle(object.getString("title"));
						if (object.has("content"))
							info.setContent(object.getString("content"));
						if (object.has("nums"))
							info.setNums(object.getString("nums"));
						if (object.has("pay"))
							info.setPay(object.getString("pay"));
						infos.add(info);
					}
					objects[1] = infos;
					objects[2] = jsonObject.getInt("allnums");
					objects[3] = jsonObject.getInt("allpages");
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseJobInfoByList-e:" + e.getMessage());
			}
		}
		return objects;
	}
	
	/**
	 * Returns a four-slot paged list of notifications as ListItem, mapping "message_id" to the id,
	 * "message_info" to the name and "message_publish_time" to the time.
	 */
	public static Object[] parseMsgByList4Notify(String json) {
		Log.i("XFMain", "JsonUtil-parseNotifyByList-source:" + json);
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[4];
			List<ListItem> items = new ArrayList<ListItem>();
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					JSONObject object = null;
					ListItem item = null;
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						item = new ListItem();
						if (object.has("message_id"))
							item.setId(object.getInt("message_id"));
						if (object.has("message_info"))
							item.setName(object.getString("message_info"));
						if (object.has("detail"))
							item.setDetail(object.getString("detail"));
						if (object.has("message_publish_time"))
							item.setTime(object.getString("message_publish_time"));
						items.add(item);
					}
					objects[1] = items;
					objects[2] = jsonObject.getInt("allnums");
					objects[3] = jsonObject.getInt("allpages");
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseNotifyByList-e:" + e.getMessage());
			}
		}
		return objects;
	}

	/**
	 * Reads one ProductInfo whose "title" and "content" sit at the top level of the reply, with an
	 * optional "data" array of pictures; the result goes to slot 1. Both "title" and "content" are
	 * required.
	 */
	public static Object[] parseProductInfo(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[4];
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					ProductInfo info = new ProductInfo();
					info.setTitle(jsonObject.getString("title"));
					info.setContent(jsonObject.getString("content"));
					List<ListItem> items = new ArrayList<ListItem>();
					if (jsonObject.has("data")) {
						JSONArray array = jsonObject.getJSONArray("data");
						int length = array.length();
						JSONObject picObject = null;
						ListItem c = null;
						for (int i=0; i<length; i++) {
							picObject = array.getJSONObject(i);
							c = new ListItem();
							// Here "id" and "pic" are optional, unlike in parseSellDetail, and
							// every picture still gets the like id "1".
							if (picObject.has("id"))
								c.setId(picObject.getInt("id"));
							if (picObject.has("pic"))
								c.setPic(picObject.getString("pic"));
							c.setLikeId("1");
							items.add(c);
						}
					}
					info.setList(items);
					objects[1] = info;
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseProductInfo-e:" + e.getMessage());
			}
		}
		return objects;
	}

	/**
	 * Fills three slots: the top-level catalogs from "data2" and, in slot 2, a parallel list of
	 * each entry's children from its nested "data". This is built the same way as in
	 * parseAreaUser, but without the area list.
	 */
	public static Object[] parseGoodCatalogs(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[3];
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					List<Catalog> categorys = new ArrayList<Catalog>();
					List<List<Catalog>> allCategorys = new ArrayList<List<Catalog>>();
					JSONArray jsonArray = jsonObject.getJSONArray("data2");
					JSONObject object = null;
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						categorys.add(parseCatalog(object));
						List<Catalog> cs = new ArrayList<Catalog>();
						if (object.has("data")) {
							JSONArray array = object.getJSONArray("data");
							int size = array.length();
							for (int i=0; i<size; i++) {
								cs.add(parseCatalog(array.getJSONObject(i)));
							}
						}
						allCategorys.add(cs);
					}
					objects[1] = categorys;
					objects[2] = allCategorys;
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseGoodCatelogs-e:" + e.getMessage());
			}
		}
		return objects;
	}
	
	/**
	 * Returns a four-slot paged list of Exhibition entries, copying each field only when its key
	 * is present.
	 */
	public static Object[] parseShowByList(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[4];
			List<Exhibition> exhibitions = new ArrayList<Exhibition>();
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					JSONObject object = null;
					int length = jsonArray.length();
					Exhibition e = null;
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						e = new Exhibition();
						if (object.has("id"))
							e.setId(object.getInt("id"));
						if (object.has("title"))
							e.setTitle(object.getString("title"));
						if (object.has("description"))
							e.setDescription(object.getString("description"));
						if (object.has("publish_time"))
							e.setPublishTime(object.getString("publish_time"));
						if (object.has("begin_time"))
							e.setBeginTime(object.getString("begin_time"));
						if (object.has("end_time"))
							e.setEndTime(object.getString("end_time"));
						if (object.has("location"))
							e.setLocation(object.getString("location"));
						if (object.has("detail"))
							e.setDetail(object.getString("detail"));
						if (object.has("pic"))
							e.setPic(object.getString("pic"));
						exhibitions.add(e);
					}
					objects[1] = exhibitions;
					objects[2] = jsonObject.getInt("allnums");
					objects[3] = jsonObject.getInt("allpages");
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseShowByList-e:" + e.getMessage());
			}
		}
		return objects;
	}

	/**
	 * Returns the status and, on success, the raw value under the caller's key as org.json holds
	 * it, such as an Integer, String, Boolean, JSONObject or JSONArray depending on the reply. A
	 * missing key throws and leaves slot 1 null, so the caller must both null-check and cast the
	 * value.
	 */
	public static Object[] parseKeyByObjects(String json, String key) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[2];
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					objects[1] = jsonObject.get(key);
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseKeyByObjects-e:" + e.getMessage());
			}
		}
		return objects;
	}
	
	/**
	 * Reads one key straight from the top level without checking "status". getString turns numbers
	 * and booleans into text, so 5 comes back as "5". Returns null for empty input or a missing
	 * key.
	 */
	public static String parseKey(String json, String key) {
		String result = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				result = jsonObject.getString(key);
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseKey-e:" + e.getMessage());
			}
		}
		return result;
	}

	/**
	 * Fills five slots: a list from "data" with each "url" stored in the detail field, a list from
	 * "data2" built by parseMsg, and then the two counts. Both arrays are required; if "data2" is
	 * missing, the exception comes before slot 1 is set and both lists are lost.
	 */
	public static Object[] parseNewsHeaderByList(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[5];
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					List<ListItem> items = new ArrayList<ListItem>();
					JSONObject object = null;
					int length = jsonArray.length();
					ListItem item = null;
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						item = new ListItem();
						if (object.has("id"))
							item.setId(object.getInt("id"));
						if (object.has("title"))
							item.setName(object.getString("title"));
						if (object.has("pic"))
							item.setPic(object.getString("pic"));
						if (object.has("url"))
							item.setDetail(object.getString("url"));
						items.add(item);
					}
					// jsonArray is reused for the second array; the first list is already complete
					// in items.
					jsonArray = jsonObject.getJSONArray("data2");
					List<ListItem> news = new ArrayList<ListItem>();
					length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						news.add(parseMsg(object));
					}
					objects[1] = items;
					objects[2] = news;
					objects[3] = jsonObject.getInt("allnums");
					objects[4] = jsonObject.getInt("allpages");
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseNewsHeaderByList-e:" + e.getMessage());
			}
		}
		return objects;
	}

	/**
	 * Returns a four-slot paged list of ListItem built by parseMsg, the same mapping used for the
	 * second list of parseNewsHeaderByList.
	 */
	public static Object[] parseNewsByList(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[4];
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					List<ListItem> items = new ArrayList<ListItem>();
					JSONObject object = null;
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						object = jsonArray.getJSONObject(index);
						items.add(parseMsg(object));
					}
					objects[1] = items;
					objects[2] = jsonObject.getInt("allnums");
					objects[3] = jsonObject.getInt("allpages");
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseNewsByList-e:" + e.getMessage());
			}
		}
		return objects;
	}

	/**
	 * Fills five slots: the status, then "logo", "description", "reg_mobile" and "reg_des" from
	 * the nested "data" object as strings. Slots fill in that order, so a missing "reg_mobile"
	 * leaves slots 1 and 2 set and slots 3 and 4 null.
	 */
	public static Object[] parseAppInfo(String json) {
		Object[] objects = null;
		if (!TextUtils.isEmpty(json)) {
			objects = new Object[5];
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				objects[0] = status;
				if (status.getStatus() == 0) {
					jsonObject = jsonObject.getJSONObject("data");
					objects[1] = jsonObject.getString("logo");
					objects[2] = jsonObject.getString("description");
					objects[3] = jsonObject.getString("reg_mobile");
					objects[4] = jsonObject.getString("reg_des");
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseAppInfo-e:" + e.getMessage());
			}
		}
		return objects;
	}

	/**
	 * Returns a raw List of AppInfo, built from each element of "data" by the AppInfo constructor,
	 * with no status slot. Null means empty input, while a failed parse, a non-zero status or a
	 * missing "data" gives an empty list. Elements are added one at a time to the returned list,
	 * so entries parsed before a failing one stay in it.
	 */
	public static List parseAppInfoList(String json) {
		List objects = new ArrayList();
		if (TextUtils.isEmpty(json)) {
			objects = null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(json);
				ResponseStatus status = new ResponseStatus(jsonObject.getInt("status"), jsonObject.getString("param"));
				if (status.getStatus() == 0) {
					if(jsonObject.has("data")) {
						JSONArray array = jsonObject.getJSONArray("data");
						for(int i=0;i<array.length();i++) {
							// Each element is handed to AppInfo as a JSONObject; a non-object
							// element makes getJSONObject throw and ends the loop early.
							AppInfo item = new AppInfo(array.getJSONObject(i));
							objects.add(item);
						}
					}
				}
			} catch (JSONException e) {
				Log.i("XFMain", "JsonUtil-parseAppInfo-e:" + e.getMessage());
			}
		}
		return objects;
	}
}
