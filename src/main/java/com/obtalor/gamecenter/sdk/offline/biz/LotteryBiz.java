/*
 * Runs a three-number lottery from an XML config of items, per-draw rules, percentages and awards,
 * loaded into a cached singleton from a downloaded copy or from the bundled assets. A persisted
 * lifetime draw count sets the price and charge of the next draw and, for draws one to four, which
 * fixed outcome getRandomData builds; from the fifth draw on the outcome is picked by configured
 * percentages. checkLottery turns three numbers into the items won, and a separate per-day counter
 * lives in its own preference file. The lifetime count only grows through addLotteryTimes.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.models.LotteryAward;
import com.obtalor.gamecenter.sdk.offline.models.LotteryItem;
import com.obtalor.gamecenter.sdk.offline.models.LotteryNumber;
import com.obtalor.gamecenter.sdk.offline.models.LotteryPercent;
import com.obtalor.gamecenter.sdk.offline.utils.FileUtil;
import com.obtalor.gamecenter.sdk.offline.utils.ImageDownloader;
import com.obtalor.gamecenter.sdk.offline.utils.LotteryXmlConfigUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class LotteryBiz {
	private static LotteryBiz instance = null;
	/**
	 * Holds the lifetime draw count under "lottery_times_ley"; opened in init.
	 */
	private SharedPreferences spf = null;
	/**
	 * Holds today's count and its date; opened lazily by the two day methods, which is why both
	 * check it for null.
	 */
	private SharedPreferences spfToday = null;
	public LotteryXmlConfigUtil util = null;

	private ArrayList<LotteryItem> itemList = null;
	private ArrayList<LotteryNumber> numberList = null;
	private ArrayList<LotteryPercent> percentList = null;
	private ArrayList<LotteryAward> awardList = null;
	/**
	 * Left null when init throws, which getInstance treats as the signal to load again.
	 */
	private HashMap<Integer, LotteryItem> itemMap = null;

	private LotteryBiz(Context context) {
		init(context);
	}

	public static LotteryBiz getInstance(Context context) {
		// An instance whose config failed to load is not kept, so the next call reads it again.
		if (instance == null || instance.itemMap == null) {
			instance = new LotteryBiz(context);
		}
		return instance;
	}

	/**
	 * Any exception is only printed, and leaves itemMap null.
	 */
	private void init(Context context) {
		try {
			spf = context.getSharedPreferences("lottery_file", 0);
			util = new LotteryXmlConfigUtil();
			ImageDownloader downloader = new ImageDownloader(context);
			// 已下载过配置文件则读取本地文件，否则读取assets
			if (downloader
					.isHasFile("http://res.gamecenter.example/225/lottery_config.xml")) {
				String path = Constants.PATH_CONFIG;
				String filepath = "";
				// The config directory sits on external storage when an SD card is present, else
				// under the app's data directory; the file name taken from the URL is appended to
				// it.
				if (Utils.hasSdCard(context)) {
					filepath = Environment.getExternalStorageDirectory()
							.getPath() + "/" + path;

				} else {
					filepath = "/data/data/" + context.getPackageName() + "/"
							+ path;

				}
				FileUtil.sureDirExists(filepath);
				String filename = FileUtil
						.getFileNameFromDownloadUrl("http://res.gamecenter.example/225/lottery_config.xml");

				filepath = filepath + filename;
				File f = new File(filepath);
				// If the file is missing nothing is parsed here, and the check below reloads the
				// bundled assets copy if any list comes back null or empty.
				if (f.exists()) {
					FileInputStream in = new FileInputStream(f);
					util.init(in);
				}
			} else {
				util.init(context.getAssets().open("lottery/lottery_config.xml"));
			}
			itemList = util.getItemList();
			numberList = util.getNumberList();
			percentList = util.getPencentList();
			awardList = util.getAwardList();
			itemMap = util.getItemMap();
			if (itemList == null || numberList == null || percentList == null
					|| awardList == null || itemMap == null
					|| itemList.size() == 0 || numberList.size() == 0
					|| percentList.size() == 0 || awardList.size() == 0
					|| itemMap.size() == 0) {

				util.init(context.getAssets().open(
						"lottery/lottery_config.xml"));
			}
			// Read again so the fields reflect the assets copy whenever the fallback above ran.
			itemList = util.getItemList();
			numberList = util.getNumberList();
			percentList = util.getPencentList();
			awardList = util.getAwardList();
			itemMap = util.getItemMap();
		} catch (Exception e) {
			e.printStackTrace();
			itemMap = null;
		}

	}

	/**
	 * Commits synchronously, so the next getLotteryCharge, getLotteryPrice and getRandomData
	 * already see the new count.
	 */
	public void addLotteryTimes() {
		int times = getLottertyTimes();
		times++;
		SharedPreferences.Editor editor = spf.edit();
		editor.putInt("lottery_times_ley", times);
		editor.commit();

	}

	public String getLotteryCharge() {
		int times = getLottertyTimes();
		times++;
		ArrayList<LotteryNumber> numberList = util.getNumberList();
		// Uses the rule for the next draw, count + 1. With four rules: count 2 gives draw 3, under
		// 4, so the rule whose times is 3 is used; count 3 gives draw 4, not under 4, so the last
		// rule is used, as it also is when no times matches.
		if (times < numberList.size()) {
			for (LotteryNumber l : numberList) {
				if (times == l.getTimes()) {
					return l.getCharge();
				}
			}
		} else {
			return numberList.get(numberList.size() - 1).getCharge();
		}

		return numberList.get(numberList.size() - 1).getCharge();

	}

	/**
	 * Same next-draw lookup as getLotteryCharge, returning the price instead of the charge.
	 */
	public String getLotteryPrice() {
		int times = getLottertyTimes();
		times++;
		ArrayList<LotteryNumber> numberList = util.getNumberList();
		if (times < numberList.size()) {
			for (LotteryNumber l : numberList) {
				if (times == l.getTimes()) {
					return l.getPrice();
				}
			}
		} else {
			return numberList.get(numberList.size() - 1).getPrice();
		}
		return numberList.get(numberList.size() - 1).getPrice();

	}

	public ArrayList<LotteryItem> checkLottery(int[] data) {
		ArrayList<LotteryItem> items = new ArrayList<LotteryItem>();
		try {

			// 统计三个数两两相同的次数
			int same = 0;
			if (data[0] == data[1]) {
				same++;
			}
			if (data[1] == data[2]) {
				same++;
			}
			if (data[2] == data[0]) {
				same++;
			}

			// Three equal numbers give 3 and exactly two equal give 1, raised here to 2; none
			// equal gives 0, and no other count can occur, so award rules are matched on 0, 2 or
			// 3.
			if (same == 1) {
				same++;
			}
			// Only the first award rule whose same matches is used.
			for (LotteryAward la : awardList) {
				if (la.getSame() == same) {
					if (same < 3) {
						String awards = la.getAward().get(same);
						if ("".equals(awards)) {
							return items;
						}
						// Each entry is id_amount: "1_10,2_1000" yields item 1 with amount 10 and
						// item 2 with amount 1000, and entries without an underscore are skipped.
						// Items come from itemMap and are changed in place, so the amount stays on
						// the shared object.
						String[] str = awards.split(",");
						for (String one : str) {
							if (!"".equals(one) && one.contains("_")) {
								int id = Integer.parseInt(one.split("_")[0]);
								LotteryItem item = itemMap.get(id);
								item.setAmount(Integer.parseInt(one.split("_")[1]));
								items.add(item);
							}
						}

						return items;
					} else {
						// For a triple the item is looked up by the first number itself, and its
						// amount comes from the award entry keyed by that item's type.
						LotteryItem item = itemMap.get(data[0]);
						item.setAmount(Integer.parseInt(la.getAward().get(
								item.getType())));
						items.add(item);
						return items;
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when no award rule matches or parsing throws; the whole item list is returned,
		// seeded with items 1 and 2 at amounts 10 and 1000 when it is empty.
		if (itemList.size() == 0) {
			LotteryItem item1 = itemMap.get(1);
			item1.setAmount(10);
			LotteryItem item2 = itemMap.get(2);
			item2.setAmount(1000);
			itemList.add(item1);
			itemList.add(item2);
		}
		return itemList;
	}

	public int getLottertyTimes() {
		return spf.getInt("lottery_times_ley", 0);
	}

	@SuppressLint("SimpleDateFormat")
	public int getTodayTimes(Context context) {
		if (spfToday == null) {
			spfToday = context.getSharedPreferences(
					"lottery_times_file", 0);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date());
		String savedDate = spfToday.getString("lottery_times_time_key", "");
		SharedPreferences.Editor editor = spfToday.edit();
		if (!"".equals(savedDate) && savedDate.equals(date)) {

		} else {
			editor.putString("lottery_times_time_key", date);
			editor.putInt("lottery_times_key", 0);
			editor.commit();
		}

		return spfToday.getInt("lottery_times_key", 0);
	}
	@SuppressLint("SimpleDateFormat")
	public void setTodayTimes(Context context, int number) {
		if (spfToday == null) {
			spfToday = context.getSharedPreferences(
					"lottery_times_file", 0);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date());
		String savedDate = spfToday.getString("lottery_times_time_key", "");
		SharedPreferences.Editor editor = spfToday.edit();
		if (!"".equals(savedDate) && savedDate.equals(date)) {
			editor.putInt("lottery_times_key", number);
		} else {
			editor.putString("lottery_times_time_key", date);
			editor.putInt("lottery_times_key", 0);
		}
		editor.commit();
	}
	
	/**
	 * Builds three numbers arranged by their remainders modulo size: d, d+1, d+2 leave three
	 * different remainders; d, d+1, d+size+1 make the last two share one; steps of size give all
	 * three the same remainder.
	 */
	public int[] getRandomData(){
		int size = itemList.size();
		int currentTimes = getLottertyTimes() + 1;
		int[] data = new int[3];
		if (currentTimes > 4) {

			// Example with p1 50 and p2 30: 0 to 49 gives three different remainders, 50 to 79 a
			// pair, 80 to 99 a triple on an item of the configured type.
			int random = (int) (Math.random() * 100);
			int p1 = 0;
			int p2 = 0;
			int type = 0;
			// Rules with same 0 and 2 supply the distinct and pair shares; any other rule supplies
			// the item type used for triples.
			for (LotteryPercent lp : percentList) {
				if (lp.getSame() == 0) {
					p1 = lp.getPencent();
				} else if (lp.getSame() == 2) {
					p2 = lp.getPencent();
				} else {
					type = lp.getType();
				}
			}
			// With no item of the configured type past index 0, the triple share gives three
			// different numbers.
			boolean hasType = false;
			for (int i = 1; i < size; i++) {
				if (itemList.get(i).getType() == type) {
					hasType = true;
				}
			}
			if (random < p1 || (random >= p1 + p2 && !hasType)) {
				int d = (int) (Math.random() * 100);
				data[0] = d + 50;
				data[1] = data[0] + 1;
				data[2] = data[0] + 2;
			} else if (random >= p1 && random < p1 + p2) {
				int d = (int) (Math.random() * 100);
				data[0] = d + 50;
				data[1] = data[0] + 1;
				data[2] = data[0] + size + 1;
			} else {
				int j;
				// Picks an index from 1 up whose item has the configured type; the hasType check
				// above ensures one exists, so the loop ends.
				do {
					j = new Random().nextInt(size);
					if (j == 0)
						continue;
					if (itemList.get(j).getType() == type) {
						break;
					}
				} while (true);
				// 随机一个数
				int random1 = (int) (Math.random() * 10) + 1;
				// Example: size 8, j 3, random1 2 gives 13, 21, 29, each leaving remainder 5
				// modulo 8.
				data[0] = random1 * size - j;
				data[1] = data[0] + size;
				data[2] = data[1] + size;
			}

		} else {

			boolean matched = false;
			// Draws one to four follow the rule whose times equals the draw number.
			for (LotteryNumber l : numberList) {

				if (l.getTimes() == currentTimes) {
					matched = true;
					int same = l.getSame();
					String reward = l.getReward();
					if( same == 0){
						int d = (int) (Math.random() * 100);
						data[0] = d + 50;
						data[1] = data[0] + 1;
						data[2] = data[0] + 2;
						break;
					}
					int j = 0;
					if (same == 3) {
						// The reward's leading id is located in itemList; if it is absent j stays
						// 0.
						int id = Integer.parseInt(reward.split("_")[0]);
						for (int i = 0; i < itemList.size(); i++) {
							// 找到item位置
							if (id == itemList.get(i).getId()) {
								j = i;
								break;
							}
						}
						// 随机一个数
						int random = (int) (Math.random() * 10) + 1;
						data[0] = random * size - j;
						data[1] = data[0] + size;
						data[2] = data[1] + size;
						break;
					}else if (same == 2) {
						int d = (int) (Math.random() * 100);
						// 50开始
						data[0] = d + 50;
						data[1] = data[0] + 1;
						data[2] = data[0] + size + 1;
						break;
					}else{
						int d = (int) (Math.random() * 100);
						data[0] = d + 50;
						data[1] = data[0] + 1;
						data[2] = data[0] + 2;
						break;
					}

				}
			}
			// 没有匹配的次数配置时，给出三个不同的数
			if (!matched) {
				int d = (int) (Math.random() * 100);
				data[0] = d + 50;
				data[1] = data[0] + 1;
				data[2] = data[0] + 2;
			}
		}
		return data;
		}
}
