/*
 * Reads a lottery configuration XML stream into four lists (percents, numbers, awards, items) and
 * an id-keyed item map, using a single pull-parser pass. A container start tag creates a fresh
 * list. An element start tag creates a new model object, and its child tags fill that object's
 * fields from their text. The object is added to its list at its own end tag, but only if the
 * container list already exists. Each getter returns null until init has read the matching
 * container tag.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.util.Xml;

import com.obtalor.gamecenter.sdk.offline.models.LotteryAward;
import com.obtalor.gamecenter.sdk.offline.models.LotteryItem;
import com.obtalor.gamecenter.sdk.offline.models.LotteryNumber;
import com.obtalor.gamecenter.sdk.offline.models.LotteryPercent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class LotteryXmlConfigUtil {
	/**
	 * 奖品列表
	 * */
	private ArrayList<LotteryItem> itemList = null;
	/**
	 * 概率列表
	 * */
	private ArrayList<LotteryPercent> percentList = null;
	/**
	 * 随机数列表
	 * */
	private ArrayList<LotteryNumber> numberList = null;
	/**
	 * 中奖规则列表
	 * */
	private ArrayList<LotteryAward> awardList = null;

	/**
	 * Filled together with itemList. If two items share an id, the map keeps only the later one,
	 * while the list keeps both.
	 */
	private HashMap<Integer, LotteryItem> itemMap = null;

	public ArrayList<LotteryAward> getAwardList() {
		return awardList;
	}

	public ArrayList<LotteryItem> getItemList() {
		return itemList;
	}

	public HashMap<Integer, LotteryItem> getItemMap() {
		return itemMap;
	}

	public ArrayList<LotteryNumber> getNumberList() {
		return numberList;
	}

	public ArrayList<LotteryPercent> getPencentList() {
		return percentList;
	}

	/**
	 * 
	 * 描述：解析配置的xml文件，初始化奖品信息
	 * 
	 * @param is
	 */
	public void init(InputStream is) {
		// Any failure, such as a non-numeric value given to Integer.parseInt, stops parsing and is
		// only printed. The lists keep whatever had been added up to that point.
		XmlPullParser xp = Xml.newPullParser();
		LotteryItem item = null;
		LotteryPercent percent = null;
		LotteryNumber number = null;
		LotteryAward award = null;
		try {
			// The stream is read as UTF-8, and this method never closes it.
			xp.setInput(is, "UTF-8");
			int eventType = xp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = xp.getName();
					if (name.equals("percents")) {
						percentList = new ArrayList<LotteryPercent>();
					}
					if (name.equals("percent")) {
						percent = new LotteryPercent();
					}
					// Child fields are set only after an element tag has created the object.
					// nextText() moves the parser onto the child's end tag, so the next() call at
					// the bottom of the loop continues after it.
					if (percent != null) {
						if (name.equals("percent_same")) {
							percent.setSame(Integer.parseInt(xp.nextText()));
						}
						if (name.equals("percent_amount")) {
							percent.setPencent(Integer.parseInt(xp.nextText()));
						}
						if (name.equals("percent_type")) {
							percent.setType(Integer.parseInt(xp.nextText()));
						}
					}

					if (name.equals("numbers")) {
						numberList = new ArrayList<LotteryNumber>();
					}
					if (name.equals("number")) {
						number = new LotteryNumber();
					}
					if (number != null) {
						if (name.equals("number_times")) {
							number.setTimes(Integer.parseInt(xp.nextText()));
						}
						if (name.equals("number_reward")) {
							// Reward, price and charge are kept as raw strings, while the other
							// number fields are parsed as ints.
							number.setReward(xp.nextText());
						}
						if (name.equals("number_price")) {
							number.setPrice(xp.nextText());
						}
						if (name.equals("number_same")) {
							number.setSame(Integer.parseInt(xp.nextText()));
						}
						if (name.equals("number_charge")) {
							number.setCharge(xp.nextText());
						}
					}

					if (name.equals("awards")) {
						awardList = new ArrayList<LotteryAward>();
					}
					if (name.equals("award")) {
						award = new LotteryAward();
					}
					// The meaning of award_award depends on award_same, so award_same must come
					// earlier within the same award element. Otherwise getSame() still holds its
					// value from construction when the text is read.
					if (award != null) {
						if (name.equals("award_same")) {
							award.setSame(Integer.parseInt(xp.nextText()));
						}
						if (name.equals("award_award")) {
							HashMap<Integer, String> temp = new HashMap<Integer, String>();
							// With same 0 or 2, the whole text is stored under that same key. With
							// any value other than 0, 2 or 3, no award map is set.
							if (award.getSame() == 0) {
								temp.put(0, xp.nextText());
								award.setAward(temp);
							} else if (award.getSame() == 2) {
								temp.put(2, xp.nextText());
								award.setAward(temp);
							} else if (award.getSame() == 3) {
								String awards = xp.nextText();
								// With same 3, the text is a list of key_value pairs separated by
								// ";". For example, "1_a;2_b" gives {1:"a", 2:"b"}. Text without a
								// ";" leaves the award map unset, and a pair without "_" is
								// skipped.
								if (!"".equals(awards) && awards.contains(";")) {
									String[] arr = awards.split(";");
									int len = arr.length;
									for (int i = 0; i < len; i++) {
										String perAward = arr[i];
										if (perAward.contains("_")) {
											temp.put(Integer.parseInt(perAward
													.split("_")[0]),
													perAward.split("_")[1]);
										}
									}
									award.setAward(temp);
								}
							}
						}
					}
					if (name.equals("items")) {
						itemList = new ArrayList<LotteryItem>();
						itemMap = new HashMap<Integer, LotteryItem>();
					}
					if (name.equals("item")) {
						item = new LotteryItem();
					}
					if (item != null) {
						if (name.equals("item_id")) {
							item.setId(Integer.parseInt(xp.nextText()));
						}
						if (name.equals("item_type")) {
							item.setType(Integer.parseInt(xp.nextText()));
						}
						if (name.equals("item_name")) {
							item.setName(xp.nextText());
						}
						if (name.equals("item_icon")) {
							// Icon names are turned into paths under assets/lottery/.
							item.setIcon("assets/lottery/" + xp.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// End tags are matched ignoring case, while start tags are matched exactly.
					if (xp.getName().equalsIgnoreCase("percent")
							&& percentList != null && percent != null) {
						percentList.add(percent);
					}
					if (xp.getName().equalsIgnoreCase("number")
							&& numberList != null && number != null) {
						numberList.add(number);
					}
					if (xp.getName().equalsIgnoreCase("award")
							&& awardList != null && award != null) {
						awardList.add(award);
					}
					if (xp.getName().equalsIgnoreCase("item") && itemList != null
							&& item != null) {
						itemList.add(item);
						itemMap.put(item.getId(), item);
					}

					break;
				default:
					break;
				}

				eventType = xp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

	}
}
